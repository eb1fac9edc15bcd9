package com.callelin.app6.adapter;

import android.content.Context;
import android.view.View;

import com.callelin.app6.R;
import com.callelin.app6.base.SuperViewHolder;
import com.callelin.app6.base.adapter.ListBaseAdapter;
import com.callelin.app6.model.CategoryAndImagesItemModel;
import com.callelin.app6.model.ImagesModel;

/**
 * List of images for a category, using the subcat_item layout.
 */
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
        // With an empty list, binding returns before touching any view.
        if(mDataList.size()==0){
            return;
        }
        final ImagesModel model=mDataList.get(position);
        holder.itemView.setOnClickListener(view->{

        });
    }


}
