package com.callelin.app6.adapter;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.callelin.app6.R;
import com.callelin.app6.activity.ImagesActivity;
import com.callelin.app6.base.SuperViewHolder;
import com.callelin.app6.base.adapter.ListBaseAdapter;
import com.callelin.app6.model.CategoryAndImagesItemModel;

/**
 * The home list: each row is a category name and a horizontal row of its images (ImagesAdapter).
 * A tap on the name opens ImagesActivity with the category as "categorymodel".
 */
public class HomeCategoryAdapter extends ListBaseAdapter<CategoryAndImagesItemModel> {

    public HomeCategoryAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.home_category_item;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        final CategoryAndImagesItemModel model = mDataList.get(position);
        TextView name = holder.getView(R.id.tv_category_name);
        name.setText(model.category.getName());
        name.setOnClickListener(view -> {
            Intent intent = new Intent(mContext, ImagesActivity.class);
            intent.putExtra("categorymodel", model.category);
            mContext.startActivity(intent);
        });
        RecyclerView images = holder.getView(R.id.rc_category_images);
        // The row's view keeps its image adapter when it is recycled; only the data changes.
        if (images.getAdapter() == null) {
            images.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            images.setAdapter(new ImagesAdapter(mContext, R.layout.home_image_item));
        }
        ((ImagesAdapter) images.getAdapter()).setDataList(model.images);
    }
}
