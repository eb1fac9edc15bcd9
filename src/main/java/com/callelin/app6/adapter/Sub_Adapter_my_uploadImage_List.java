/*
 * Lists uploaded images in a RecyclerView. Each row loads its picture by URL through the shared
 * ImageLoader, shows a spinner while the load runs, and prints the item's two counts. The adapter
 * keeps the caller's list by reference. setItem_data, addItem_data and deleteItem_data change that
 * same list and then redraw every row. Taps and long taps on a row go to the ClickInterface given
 * to setListeners, and nothing happens while none is set.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.callelin.app6.R;
import com.callelin.app6.constant.Constant;
import com.callelin.app6.model.UploadImage;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class Sub_Adapter_my_uploadImage_List extends RecyclerView.Adapter<Sub_Adapter_my_uploadImage_List.MyViewHolder> {


    /**
     * The caller's own list, stored without copying, so changes made here are seen by the caller,
     * and getItem_data returns this same object.
     */
    private List<UploadImage> item_data ;
    private Context context;
    private ClickInterface interface_obj;
    private ImageLoader imageLoader;
    private SharedPreferences preferences;
    /**
     * Layout resource inflated for every row, chosen by the caller in the constructor.
     */
    private int mResource = 0;

    public Context getContext() {
        return context;
    }

    public List<UploadImage> getItem_data() {
        return item_data;
    }

    /**
     * Stops the ImageLoader singleton, so it affects every user of ImageLoader.getInstance(), not
     * just this list.
     */
    public void stopImageLoading() {
        imageLoader.stop();
    }

    /**
     * Clears, then adds, on the same list object. If item is that very list (for example
     * getItem_data()), clear empties it first and the list ends up empty.
     */
    public void setItem_data(List<UploadImage> item) {
        item_data.clear();
        item_data.addAll(item);
        notifyDataSetChanged();
    }
    /**
     * Removal goes by UploadImage.equals and drops only the first match. An absent item leaves the
     * list as it was, but every row is still redrawn.
     */
    public void deleteItem_data(UploadImage item) {
        item_data.remove(item);
        notifyDataSetChanged();
    }
    public void addItem_data(List<UploadImage> item) {
        item_data.addAll(item);
        notifyDataSetChanged();
    }
    /**
     * The thread policy is set for the calling thread, not for this adapter, so it stays in force
     * after the adapter is gone.
     */
    public Sub_Adapter_my_uploadImage_List(Context context, List<UploadImage> item_data, int resource) {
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
        // attachToRoot is false because RecyclerView adds the row itself. The parent is still
        // passed so the layout params resolve against it.
        View view = inflater.inflate(mResource, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        final UploadImage currentObject = item_data.get(position);
        // getUp_number and getComment_number must be non-null, since each is turned into text
        // with toString.

        holder.img.setImageDrawable(null);
        // The URL is the base, a slash, then the file name, so a name of a.jpg gives
        // BASE_URL_UPLOAD_IMAGES/a.jpg. The image was cleared just before this, so a recycled row
        // shows nothing while the load runs.
        imageLoader.displayImage(Constant.BASE_URL_UPLOAD_IMAGES +"/"+ item_data.get(position).getUpload_image(), holder.img, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

                // Shown when a load starts. Each of the three end callbacks below hides it again.
                holder.progress.setVisibility(View.VISIBLE);

            }
            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                holder.progress.setVisibility(View.GONE);
                // Logs the cause's message when there is one, and otherwise the fail type, so a
                // failure with no cause still logs something.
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

        holder.txt_like_number.setText(currentObject.getUp_number().toString());
        holder.txt_comment_number.setText(currentObject.getComment_number().toString());

    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows here. The mutators above dereference item_data, so they
        // need it non-null.
        return item_data != null ? item_data.size() : 0;
    }


    /**
     * Finds the row's views once per inflated row, and registers itself for taps and long taps on
     * the whole row.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        ProgressBar progress;
        ImageView img, likeImg ;
        TextView txt_like_number,txt_comment_number;

        MyViewHolder(View itemView) {
            super(itemView);
            progress = itemView.findViewById(R.id.progress);
            img = itemView.findViewById(R.id.subcat_img);
            likeImg=itemView.findViewById(R.id.like_img);
            txt_like_number = itemView.findViewById(R.id.txt_like_number);
            txt_comment_number = itemView.findViewById(R.id.txt_comment_number);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }


        @Override
        public void onClick(View view) {
            if (interface_obj != null) {
                // The position is read at tap time, not captured at bind time, so the item matches
                // the row's current place after inserts or removals.
                interface_obj.recItemClick(item_data.get(getAdapterPosition()));
            }
        }

        @Override
        public boolean onLongClick(View view) {
            if (interface_obj != null) {
                interface_obj.recItemLongClick(item_data.get(getAdapterPosition()));
            }
            // Returning true consumes the long press, so no plain click follows it.
            return true;
        }
    }

    /**
     * Callback set through setListeners. Both methods receive the row's item, not its position.
     */
    public interface ClickInterface {
        void recItemClick(UploadImage item);
        void recItemLongClick(UploadImage item);
    }
}
