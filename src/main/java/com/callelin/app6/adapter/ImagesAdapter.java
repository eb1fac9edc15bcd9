package com.callelin.app6.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.callelin.app6.R;
import com.callelin.app6.activity.PaintActivity;
import com.callelin.app6.base.SuperViewHolder;
import com.callelin.app6.model.ImagesModel;
import com.callelin.app6.utils.FileUtils;

/**
 * RightAdapter's rows in the layout given. With local set, rows show the saved paintings from
 * their files instead of the server images; a tap still opens PaintActivity with "imagemodel".
 */
public class ImagesAdapter extends RightAdapter {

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
        if (!local) {
            super.onBindItemHolder(holder, position);
            return;
        }
        final ImagesModel model = mDataList.get(position);
        holder.getView(R.id.progress).setVisibility(View.GONE);
        ((ImageView) holder.getView(R.id.subcat_img)).setImageBitmap(FileUtils.getlocalBitmap(model.getImageId().toString(), mContext));
        holder.itemView.setOnClickListener(view -> {
            Intent intent = new Intent(mContext, PaintActivity.class);
            intent.putExtra("imagemodel", model);
            mContext.startActivity(intent);
        });
    }
}
