/*
 * Fills the rows of a menu list from MineItem entries: each row gets a name and an icon that Glide
 * loads from item.getPicture().
 */
package com.callelin.app6.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.callelin.app6.R;
import com.callelin.app6.base.SuperViewHolder;
import com.callelin.app6.base.adapter.ListBaseAdapter;
import com.callelin.app6.model.MineItem;

public class MineDataAdapter extends ListBaseAdapter<MineItem> {
    public MineDataAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        MineItem item = mDataList.get(position);
        TextView txtName=holder.getView(R.id.tv_item_name);
        txtName.setText(item.getName());
        ImageView imgIcon=holder.getView(R.id.mineitem_imv);
        Glide.with(mContext).load(item.getPicture()).into(imgIcon);
        View v=holder.getView(R.id.mine_item_line);
        // The last row hides its divider, and INVISIBLE keeps the divider's space so every row
        // stays the same height. The else branch restores the divider on recycled views. For
        // example, with 4 items only position 3 hides the line.
        if(position==mDataList.size()-1){
            v.setVisibility(View.INVISIBLE);
        }else{
            v.setVisibility(View.VISIBLE);
        }
    }
    @Override
    public void onViewRecycled(SuperViewHolder holder) {
        super.onViewRecycled(holder);
    }

    @Override
    public int getLayoutId() {
        return R.layout.mine_item_layout;
    }
}
