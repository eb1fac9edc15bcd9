/*
 * Binds each MessageInfo's title into a row of message_item_layout; list storage and holder lookup
 * come from ListBaseAdapter.
 */
package com.callelin.app6.adapter;

import android.content.Context;
import android.widget.TextView;

import com.callelin.app6.R;
import com.callelin.app6.base.SuperViewHolder;
import com.callelin.app6.base.adapter.ListBaseAdapter;
import com.callelin.app6.model.MessageInfo;

public class MessageDataAdapter extends ListBaseAdapter<MessageInfo> {

    public MessageDataAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        // mDataList is the base adapter's list, and position indexes it directly.
        MessageInfo item = mDataList.get(position);
        TextView txtName=holder.getView(R.id.tv_item_name);
        txtName.setText(item.getTitle());
        holder.getView(R.id.mine_item_line);
    }
    @Override
    public void onViewRecycled(SuperViewHolder holder) {
        super.onViewRecycled(holder);
    }

    @Override
    public int getLayoutId() {
        return R.layout.message_item_layout;
    }
}
