/*
 * Shows the image grid for a category, loading each row's picture through Universal Image Loader
 * and showing a spinner until loading ends. Tapping a row starts PaintActivity and passes the
 * whole ImagesModel in the "imagemodel" extra.
 */
package com.callelin.app6.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.callelin.app6.R;
import com.callelin.app6.activity.PaintActivity;
import com.callelin.app6.base.SuperViewHolder;
import com.callelin.app6.base.adapter.ListBaseAdapter;
import com.callelin.app6.constant.Constant;
import com.callelin.app6.model.CategoryAndImagesItemModel;
import com.callelin.app6.model.ImagesModel;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class RightAdapter extends ListBaseAdapter<ImagesModel> {
    public int curCategoryId = -1;
    public int curIndex = 1;

    public RightAdapter.ClickInterface clickInterface = null;
    public interface ClickInterface{
        void leftClick(CategoryAndImagesItemModel item);
    }
    public RightAdapter(Context context) {
        super(context);
        this.mContext=context;
    }
    @Override
    public int getLayoutId() {
        return R.layout.subcat_item;
    }
    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        // Returns early on an empty list, leaving the row unbound.
        if(mDataList.size()==0){
            return;
        }
        final ImagesModel model=mDataList.get(position);
        final ProgressBar progress = holder.getView(R.id.progress);
        ImageView img = holder.getView(R.id.subcat_img);
        // Clears a recycled row's picture; the spinner shows until the load ends either way.
        img.setImageDrawable(null);
        progress.setVisibility(View.VISIBLE);
        // The full URL is Constant.BASE_IMAGE_URL joined with model.getImage(). Both listener
        // callbacks hide the spinner, so it disappears on success and on failure alike.
        ImageLoader.getInstance().displayImage(Constant.BASE_IMAGE_URL + model.getImage(), img, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                progress.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                progress.setVisibility(View.GONE);
            }
        });
        holder.itemView.setOnClickListener(view->{
            Intent intent = new Intent(mContext, PaintActivity.class);
            // Passing an object through putExtra needs ImagesModel to be Parcelable or
            // Serializable.
            intent.putExtra("imagemodel", model);
            mContext.startActivity(intent);
        });
    }


}
