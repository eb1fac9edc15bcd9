/*
 * Shows a list of uploaded images. Each row loads its picture from a server address built from a
 * base constant plus the item's file name, and shows a progress bar while the load runs. The
 * adapter works on the list given to its constructor: `setItem_data` refills that list in place,
 * `addItem_data` appends to it, and both redraw every row. Taps and long presses on a row go to an
 * optional `ClickInterface`, along with the item at the row's current position.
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
import com.callelin.app6.model.UploadImage;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class Sub_cat_Adapter_UploadImage extends RecyclerView.Adapter<Sub_cat_Adapter_UploadImage.MyViewHolder> {

    /**
     * The caller's own list, not a copy, so the setters below also change what the caller holds.
     * `getItemCount` treats null as empty.
     */
    private List<UploadImage> item_data;
    /**
     * Layout resource inflated for every row by `onCreateViewHolder`.
     */
    private int mResource;
    /**
     * The library's process-wide singleton, so `stopImageLoading` calls `stop()` on the instance
     * that other users of the loader share.
     */
    private ImageLoader imageLoader;
    private ClickInterface interface_obj;
    private SharedPreferences preferences;
    private Context context;

    public Context getContext() {
        return context;
    }

    public List<UploadImage> getItem_data() {
        return item_data;
    }

    public void stopImageLoading() {
        imageLoader.stop();
    }



    /**
     * Clears and refills the existing list instead of swapping the reference, so the adapter and
     * the original caller keep the same list object. `notifyDataSetChanged` then redraws all rows.
     */
    public void setItem_data(List<UploadImage> item_data) {
        this.item_data.clear();
        this.item_data.addAll(item_data);
        notifyDataSetChanged();
    }

    /**
     * Appends after the current items, e.g. [A, B] plus [C] gives [A, B, C], and redraws every row
     * rather than only the new ones.
     */
    public void addItem_data(List<UploadImage> item_data) {
        this.item_data.addAll(item_data);
        notifyDataSetChanged();
    }


    public Sub_cat_Adapter_UploadImage(Context context, List<UploadImage> item_data,int mResource) {
        this.mResource=mResource;
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        this.context = context;
        this.item_data = item_data;
        imageLoader=ImageLoader.getInstance();
    }


    public void setListeners(ClickInterface interface_obj) {
        this.interface_obj = interface_obj;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(mResource, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // Clears the image left in a recycled view so the previous row's picture does not show
        // while the new one loads.
        holder.img.setImageDrawable(null);
        // For a file name "a.jpg" the address is `BASE_URL_UPLOAD_IMAGES` + "/a.jpg". The listener
        // shows the progress bar when loading starts and hides it on failure, completion or
        // cancellation.
        imageLoader.displayImage(Constant.BASE_URL_UPLOAD_IMAGES+"/"+item_data.get(position).getUpload_image(), holder.img, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                holder.progress.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                holder.progress.setVisibility(View.GONE);
                // Logs the cause's message when the failure has a cause; otherwise it logs the
                // failure type.
                Log.e("img_not_found",""+(failReason.getCause() != null ? failReason.getCause().getMessage() : failReason.getType()));
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                holder.progress.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                holder.progress.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public int getItemCount() {
        return item_data != null ? item_data.size() : 0;
    }

    public  class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        ImageView img;
        ProgressBar progress;


        MyViewHolder(View itemView) {
            super(itemView);
            progress = itemView.findViewById(R.id.progress);
            img = itemView.findViewById(R.id.subcat_img);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }



        @Override
        public void onClick(View v) {
            if (interface_obj != null) {
                // Uses the holder's position at tap time, not the position it was bound with, so
                // items inserted or removed since binding do not shift which item is passed.
                interface_obj.recItemClick(item_data.get(getAdapterPosition()));
            }
        }


        @Override
        public boolean onLongClick(View v) {
            if (interface_obj != null) {
                interface_obj.recItemLongClick(item_data.get(getAdapterPosition()));
            }
            // Returns true even when no listener is set, which consumes the long press.
            return true;
        }
    }

    public interface ClickInterface {
        void recItemClick(UploadImage obj);

        void recItemLongClick(UploadImage obj);
    }


}
