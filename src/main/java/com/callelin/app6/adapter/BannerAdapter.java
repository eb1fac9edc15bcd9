/*
 * Binds each CategoryModel to a home_banner_item row. The name goes into tv_banner_name, and the
 * image goes into banner_img, fetched by Universal Image Loader from BASE_IMAGE_URL followed by
 * the model's image value. Tapping a row starts ImagesActivity with that model in the extra.
 */
package com.callelin.app6.adapter;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.callelin.app6.R;
import com.callelin.app6.activity.ImagesActivity;
import com.callelin.app6.base.SuperViewHolder;
import com.callelin.app6.base.adapter.ListBaseAdapter;
import com.callelin.app6.constant.Constant;
import com.callelin.app6.model.CategoryModel;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The home banner: one row per BannerModel.banner entry, its image and name. A tap opens
 * ImagesActivity with the entry as "categorymodel".
 */
public class BannerAdapter extends ListBaseAdapter<CategoryModel> {

    public BannerAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.home_banner_item;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        // The lambda captures this row's model. When a recycled row is bound again it gets a new
        // listener for its new item, so a tap never opens a stale entry.
        final CategoryModel model = mDataList.get(position);
        TextView name = holder.getView(R.id.tv_banner_name);
        ImageView img = holder.getView(R.id.banner_img);
        name.setText(model.getName());
        // The URL is a plain concatenation, so the model's image value must be a path relative to
        // BASE_IMAGE_URL.
        ImageLoader.getInstance().displayImage(Constant.BASE_IMAGE_URL + model.getImage(), img);
        holder.itemView.setOnClickListener(view -> {
            Intent intent = new Intent(mContext, ImagesActivity.class);
            intent.putExtra("categorymodel", model);
            mContext.startActivity(intent);
        });
    }
}
