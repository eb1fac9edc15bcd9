/*
 * Base RecyclerView adapter backed by a list it owns. Every row inflates the single layout from
 * getLayoutId into a SuperViewHolder, and binding is forwarded to the subclass's onBindItemHolder.
 * The mutators change that list and send the narrowest notice they can: a full refresh for
 * setDataList, range inserts for the two add methods, and a single removal for remove.
 */
package com.callelin.app6.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.callelin.app6.base.SuperViewHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A list adapter whose rows inflate getLayoutId and are filled by onBindItemHolder.
 */
public abstract class ListBaseAdapter<T> extends RecyclerView.Adapter<SuperViewHolder> {
    protected Context mContext;
    private LayoutInflater mInflater;

    /**
     * getDataList hands out this list itself, so changes made through that reference bypass the
     * notify calls.
     */
    protected List<T> mDataList = new ArrayList<>();

    public ListBaseAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public abstract int getLayoutId();

    public abstract void onBindItemHolder(SuperViewHolder holder, int position);

    @NonNull
    @Override
    public SuperViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With attachToRoot false, the row gets the parent's layout params, and adding it stays
        // with RecyclerView.
        View itemView = mInflater.inflate(getLayoutId(), parent, false);
        return new SuperViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull SuperViewHolder holder, int position) {
        onBindItemHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    public List<T> getDataList() {
        return mDataList;
    }

    public void setDataList(Collection<T> list) {
        // Clearing and refilling keeps the same list object, so references obtained from
        // getDataList stay current.
        this.mDataList.clear();
        this.mDataList.addAll(list);
        notifyDataSetChanged();
    }

    public void addAll(Collection<T> list) {
        int lastIndex = this.mDataList.size();
        // addAll returns false for an empty collection, so no notice is sent. With 3 rows and 2
        // added, positions 3 and 4 are announced as inserted.
        if (this.mDataList.addAll(list)) {
            notifyItemRangeInserted(lastIndex, list.size());
        }
    }

    public void addAlltoFirst(Collection<T> list) {
        if (this.mDataList.addAll(0, list)) {
            notifyItemRangeInserted(0, list.size());
        }
    }

    public void remove(T item) {
        // indexOf compares with equals, so only the first equal item is removed. An absent item
        // gives -1 and nothing changes.
        int position = this.mDataList.indexOf(item);
        if (position >= 0) {
            this.mDataList.remove(position);
            notifyItemRemoved(position);
        }
    }
}
