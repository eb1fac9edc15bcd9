/*
 * Shows inspiration pictures in a RecyclerView, preferring a bitmap saved on the device over a
 * network load. For each row, onBindViewHolder asks OfflineDataInspiration for a record under the
 * item's id. Only when one exists does it read the local bitmap through FileUtils. With no record,
 * or when that read gives null, the ImageLoader fetches the picture by URL and shows a spinner
 * meanwhile. The adapter edits the caller's list in place, and row taps go to an optional
 * ClickInterface.
 */
package com.callelin.app6.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.callelin.app6.R;
import com.callelin.app6.constant.Constant;
import com.callelin.app6.model.InspirationModel;
import com.callelin.app6.utils.FileUtils;
import com.callelin.app6.utils.OfflineDataInspiration;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class Sub_cat_Adapter_Inspiration extends RecyclerView.Adapter<Sub_cat_Adapter_Inspiration.MyViewHolder> {


    /**
     * The caller's list, stored without copying, so setItem_data and addItem_data change it for
     * the caller too.
     */
    private List<InspirationModel> item_data;
    private Context context;
    private ClickInterface interface_obj;
    private ImageLoader imageLoader;
    private SharedPreferences preferences;
    /**
     * Layout resource inflated for each row, set once in the constructor.
     */
    private int mResource = 0;

    public List<InspirationModel> getItem_data() {
        return item_data;
    }

    /**
     * Stops the shared ImageLoader singleton, which other screens using getInstance() also rely
     * on.
     */
    public void stopImageLoading() {
        imageLoader.stop();
    }

    /**
     * Clears, then adds, on the same object. Passing getItem_data() itself would leave the list
     * empty.
     */
    public void setItem_data(List<InspirationModel> item) {
        item_data.clear();
        item_data.addAll(item);
        notifyDataSetChanged();
    }
    public void addItem_data(List<InspirationModel> item) {
        item_data.addAll(item);
        notifyDataSetChanged();
    }
    /**
     * The permissive thread policy applies to the calling thread as a whole and stays after this
     * adapter is gone.
     */
    public Sub_cat_Adapter_Inspiration(Context context, List<InspirationModel> item_data, int resource) {
        this.mResource = resource;
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        this.context = context;
        this.item_data = item_data ;
        imageLoader = ImageLoader.getInstance();
    }

    public void setListeners (ClickInterface listeners){
        this.interface_obj = listeners;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is false: RecyclerView attaches the row itself, while the parent still
        // supplies layout params.
        View view = inflater.inflate(mResource, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        final InspirationModel currentObject = item_data.get(position);
        // getInspirationId must be non-null. Its text is the key for both the offline record
        // lookup and the local bitmap read.
        String inspirationId = currentObject.getInspirationId().toString();
            Bitmap bitmap = null;
            // The local file is read only when a record exists for this id. Without a record, the
            // row always goes to the network.
            if (OfflineDataInspiration.getInspirationModel(inspirationId,context) != null) {
                bitmap = FileUtils.getlocalInspirationBitmap(inspirationId, context);
            }
            if (bitmap != null) {
                // A load still pending for the row's previous item would overwrite the saved
                // bitmap.
                imageLoader.cancelDisplayTask(holder.img);
                holder.img.setImageBitmap(bitmap);
            }
            else{
                // Cleared so a recycled row shows blank, not the previous item's picture, until
                // the network load lands.
                holder.img.setImageDrawable(null);
                // The URL is BASE_IMAGE_URL, a slash, then the item's image name. For example, a
                // name of x.png gives BASE_IMAGE_URL/x.png.
                imageLoader.displayImage(Constant.BASE_IMAGE_URL +"/"+ item_data.get(position).getImage(), holder.img, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {
                        // The spinner appears only on the network path. The local-bitmap branch
                        // never changes its visibility.
                        holder.progress.setVisibility(View.VISIBLE);

                    }
                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {
                        holder.progress.setVisibility(View.GONE);
                        // Uses the cause's message if present, and otherwise the fail type, so a
                        // failure with no cause still logs.
                        Log.e("img_not_found",""+(failReason.getCause() != null ? failReason.getCause().getMessage() : failReason.getType()));
                    }
                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        holder.progress.setVisibility(View.GONE);
                    }
                    @Override
                    public void onLoadingCancelled(String s, View view) {
                        holder.progress.setVisibility(View.GONE);
                    }
                });

            }


    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows. setItem_data and addItem_data still need a non-null
        // list.
        return item_data != null ? item_data.size() : 0;
    }


    /**
     * Finds the spinner and image once per inflated row, and registers this holder as the click
     * listener for the whole row view.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        ProgressBar progress;
        ImageView img ;

        MyViewHolder(View itemView) {
            super(itemView);
            progress = itemView.findViewById(R.id.progress);
            img = itemView.findViewById(R.id.subcat_img);
            itemView.setOnClickListener(this);

        }


        @Override
        public void onClick(View view) {
            if (interface_obj != null) {
                // The position is read at tap time, so the item follows the row even after the
                // list has shifted.
                interface_obj.recItemClick(item_data.get(getAdapterPosition()));
            }
        }

        @Override
        public boolean onLongClick(View view) {
            if (interface_obj != null) {
                interface_obj.recItemLongClick(item_data.get(getAdapterPosition()));
            }
            return true;
        }
    }

    /**
     * Callback given to setListeners. Each method receives the row's item.
     */
    public interface ClickInterface {
        void recItemClick(InspirationModel item);
        void recItemLongClick(InspirationModel item);
    }
}
