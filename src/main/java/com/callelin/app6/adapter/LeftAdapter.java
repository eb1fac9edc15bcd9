/*
 * Draws the category column of a two-pane picker and keeps one category highlighted. curCategoryId
 * holds the selected id. A tap stores the new id, redraws the whole list so the old highlight
 * clears, and then tells clickInterface which category was chosen.
 */
package com.callelin.app6.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.callelin.app6.R;
import com.callelin.app6.base.SuperViewHolder;
import com.callelin.app6.base.adapter.ListBaseAdapter;
import com.callelin.app6.model.CategoryAndImagesItemModel;

public class LeftAdapter extends ListBaseAdapter<CategoryAndImagesItemModel> {

    /**
     * -1 means no selection yet; the first bind of row 0 replaces it with that row's category id.
     */
    public int curCategoryId = -1;
    public LeftAdapter.ClickInterface clickInterface = null;
    public interface ClickInterface{
        void leftClick(CategoryAndImagesItemModel item);
    }

    public LeftAdapter(Context context) {
        super(context);
        this.mContext=context;
    }
    @Override
    public int getLayoutId() {
        return R.layout.recyclerview_item_search_sort_left;
    }
    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        if(mDataList.size()==0){
            return;
        }
        final CategoryAndImagesItemModel model = mDataList.get(position);
        if(curCategoryId == -1 && position == 0) {
            curCategoryId = model.category.getCategoryId();
        }
        final TextView tvLeft = holder.getView(R.id.tv_left);
        final View view_line = holder.getView(R.id.view);
        tvLeft.setText(model.category.getName());
        // The selected row gets the marker line, background colour and primary text. Every other
        // row is reset explicitly, because views are recycled and may still carry the highlight.
        if(curCategoryId == model.category.getCategoryId()){
            view_line.setVisibility(View.VISIBLE);
            tvLeft.setBackgroundResource(R.color.colorBackground);
            tvLeft.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
        }else{
            view_line.setVisibility(View.GONE);
            tvLeft.setBackgroundResource(R.color.white);
            tvLeft.setTextColor(mContext.getResources().getColor(R.color.black_text));
        }

        holder.itemView.setOnClickListener(view->{
            curCategoryId = model.category.getCategoryId();
            // Every row is redrawn before the callback, so the highlight moves even when no
            // listener is set.
            LeftAdapter.this.notifyDataSetChanged();
            if(clickInterface!=null){
                clickInterface.leftClick(model);
            }
        });
    }


}
