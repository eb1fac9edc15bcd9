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
import com.callelin.app6.model.ImagesModel;
import com.callelin.app6.utils.FileUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Pictures to colour, each row an image (subcat_img) with its spinner (progress) in the layout
 * given. With local set, rows show the saved paintings from their files; otherwise the server
 * images. A tap opens PaintActivity with the row's ImagesModel as "imagemodel".
 */
public class ImagesAdapter extends ListBaseAdapter<ImagesModel> {

    private final int layoutId;
    public boolean local = false;

    public ImagesAdapter(Context context, int layoutId) {
        super(context);
        this.layoutId = layoutId;
    }

    @Override
    public int getLayoutId() {
        return layoutId;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        final ImagesModel model = mDataList.get(position);
        final ProgressBar progress = holder.getView(R.id.progress);
        ImageView img = holder.getView(R.id.subcat_img);
        if (local) {
            progress.setVisibility(View.GONE);
            img.setImageBitmap(FileUtils.getlocalBitmap(model.getImageId().toString(), mContext));
        } else {
            // Clears a recycled row's picture; the spinner shows until the load ends either way.
            img.setImageDrawable(null);
            progress.setVisibility(View.VISIBLE);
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
        }
        holder.itemView.setOnClickListener(view -> {
            Intent intent = new Intent(mContext, PaintActivity.class);
            intent.putExtra("imagemodel", model);
            mContext.startActivity(intent);
        });
    }
}
