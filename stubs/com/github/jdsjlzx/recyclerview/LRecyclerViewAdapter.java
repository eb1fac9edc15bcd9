// Stand-in for the LRecyclerView library (com.github.jdsjlzx), written for this project.
// Only the members the app's code calls are declared here (plus getHeaderViewsCount()).
package com.github.jdsjlzx.recyclerview;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnItemLongClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps an inner adapter and shows the header views added with {@link #addHeaderView(View)}
 * above the inner adapter's rows. As in the real library, position 0 is the refresh header row
 * (drawn here with zero height).
 *
 * <p>Positions in this adapter are inner positions shifted by {@link #getHeaderViewsCount()} + 1.
 * Item click / long-click listeners receive the INNER position. Notifications made by the inner
 * adapter are forwarded with the positions shifted by the header count.
 */
public class LRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** Header view types are HEADER_TYPE_BASE + header index; far away from usual inner types. */
    private static final int HEADER_TYPE_BASE = Integer.MIN_VALUE;

    private final RecyclerView.Adapter<? extends RecyclerView.ViewHolder> mInnerAdapter;
    private final List<View> mHeaderViews = new ArrayList<>();

    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;

    public LRecyclerViewAdapter(RecyclerView.Adapter<? extends RecyclerView.ViewHolder> innerAdapter) {
        if (innerAdapter == null) {
            throw new IllegalArgumentException("innerAdapter must not be null");
        }
        mInnerAdapter = innerAdapter;
        mHeaderViews.add(null); // the refresh header, made in onCreateViewHolder
        mInnerAdapter.registerAdapterDataObserver(new InnerObserver());
    }

    /** Adds a header below the ones already added. It is shown above every inner row. */
    public void addHeaderView(View view) {
        if (view == null) {
            throw new IllegalArgumentException("header view must not be null");
        }
        if (mHeaderViews.contains(view)) {
            return;
        }
        mHeaderViews.add(view);
        notifyItemInserted(mHeaderViews.size() - 1);
    }

    public int getHeaderViewsCount() {
        return mHeaderViews.size() - 1;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        mOnItemLongClickListener = listener;
    }

    // ---------------------------------------------------------------- adapter

    private boolean isHeaderPosition(int position) {
        return position >= 0 && position < mHeaderViews.size();
    }

    private boolean isHeaderType(int viewType) {
        return viewType >= HEADER_TYPE_BASE && viewType < HEADER_TYPE_BASE + mHeaderViews.size();
    }

    @Override
    public int getItemCount() {
        return mHeaderViews.size() + mInnerAdapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderPosition(position)) {
            return HEADER_TYPE_BASE + position;
        }
        return mInnerAdapter.getItemViewType(position - mHeaderViews.size());
    }

    @Override
    public long getItemId(int position) {
        if (isHeaderPosition(position)) {
            return RecyclerView.NO_ID;
        }
        return mInnerAdapter.getItemId(position - mHeaderViews.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (isHeaderType(viewType)) {
            View header = mHeaderViews.get(viewType - HEADER_TYPE_BASE);
            if (header == null) {
                header = new View(parent.getContext());
                header.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
            }
            // A header view can back only one holder at a time; detach it from any old plain parent.
            if (header.getParent() instanceof ViewGroup && header.getParent() != parent) {
                ((ViewGroup) header.getParent()).removeView(header);
            }
            if (header.getLayoutParams() == null) {
                header.setLayoutParams(new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            HeaderHolder holder = new HeaderHolder(header);
            // Never pool a header holder: its view is a single shared instance.
            holder.setIsRecyclable(false);
            return holder;
        }
        return mInnerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isHeaderPosition(position)) {
            return;
        }
        attachItemListeners(holder);
        bindInner(holder, position - mHeaderViews.size(), null);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position,
                                 List<Object> payloads) {
        if (isHeaderPosition(position)) {
            return;
        }
        attachItemListeners(holder);
        bindInner(holder, position - mHeaderViews.size(), payloads);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void bindInner(RecyclerView.ViewHolder holder, int innerPosition, List<Object> payloads) {
        RecyclerView.Adapter raw = mInnerAdapter;
        if (payloads == null || payloads.isEmpty()) {
            raw.onBindViewHolder(holder, innerPosition);
        } else {
            raw.onBindViewHolder(holder, innerPosition, payloads);
        }
    }

    /**
     * Installed before the inner adapter binds, so listeners the inner adapter sets while binding
     * still win. The inner position is computed when the click happens.
     */
    private void attachItemListeners(final RecyclerView.ViewHolder holder) {
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int innerPosition = innerPositionOf(holder);
                    if (mOnItemClickListener != null && innerPosition != RecyclerView.NO_POSITION) {
                        mOnItemClickListener.onItemClick(holder.itemView, innerPosition);
                    }
                }
            });
        }
        if (mOnItemLongClickListener != null) {
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int innerPosition = innerPositionOf(holder);
                    if (mOnItemLongClickListener != null && innerPosition != RecyclerView.NO_POSITION) {
                        mOnItemLongClickListener.onItemLongClick(holder.itemView, innerPosition);
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    private int innerPositionOf(RecyclerView.ViewHolder holder) {
        int position = holder.getAdapterPosition();
        if (position == RecyclerView.NO_POSITION || isHeaderPosition(position)) {
            return RecyclerView.NO_POSITION;
        }
        int inner = position - mHeaderViews.size();
        return inner < mInnerAdapter.getItemCount() ? inner : RecyclerView.NO_POSITION;
    }

    // ------------------------------------------------------- forwarded hooks

    private boolean isInnerHolder(RecyclerView.ViewHolder holder) {
        return !(holder instanceof HeaderHolder);
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (isInnerHolder(holder)) {
            ((RecyclerView.Adapter) mInnerAdapter).onViewRecycled(holder);
        }
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public boolean onFailedToRecycleView(RecyclerView.ViewHolder holder) {
        if (isInnerHolder(holder)) {
            return ((RecyclerView.Adapter) mInnerAdapter).onFailedToRecycleView(holder);
        }
        return false;
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        if (isInnerHolder(holder)) {
            ((RecyclerView.Adapter) mInnerAdapter).onViewAttachedToWindow(holder);
        }
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if (isInnerHolder(holder)) {
            ((RecyclerView.Adapter) mInnerAdapter).onViewDetachedFromWindow(holder);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        mInnerAdapter.onAttachedToRecyclerView(recyclerView);
        applyFullSpanHeaders(recyclerView.getLayoutManager());
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        mInnerAdapter.onDetachedFromRecyclerView(recyclerView);
    }

    /** In a grid, headers take the whole row; inner rows keep the span size they had. */
    void applyFullSpanHeaders(RecyclerView.LayoutManager layoutManager) {
        if (!(layoutManager instanceof GridLayoutManager)) {
            return;
        }
        final GridLayoutManager grid = (GridLayoutManager) layoutManager;
        final GridLayoutManager.SpanSizeLookup previous = grid.getSpanSizeLookup();
        if (previous instanceof HeaderSpanSizeLookup) {
            return;
        }
        grid.setSpanSizeLookup(new HeaderSpanSizeLookup(grid, previous));
    }

    private class HeaderSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
        private final GridLayoutManager grid;
        private final GridLayoutManager.SpanSizeLookup previous;

        HeaderSpanSizeLookup(GridLayoutManager grid, GridLayoutManager.SpanSizeLookup previous) {
            this.grid = grid;
            this.previous = previous;
        }

        @Override
        public int getSpanSize(int position) {
            if (isHeaderPosition(position)) {
                return grid.getSpanCount();
            }
            return previous == null ? 1 : previous.getSpanSize(position - mHeaderViews.size());
        }
    }

    private static class HeaderHolder extends RecyclerView.ViewHolder {
        HeaderHolder(View itemView) {
            super(itemView);
        }
    }

    /** Forwards the inner adapter's notifications, shifted by the number of headers. */
    private class InnerObserver extends RecyclerView.AdapterDataObserver {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            notifyItemRangeChanged(positionStart + mHeaderViews.size(), itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            notifyItemRangeChanged(positionStart + mHeaderViews.size(), itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyItemRangeInserted(positionStart + mHeaderViews.size(), itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyItemRangeRemoved(positionStart + mHeaderViews.size(), itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            if (itemCount == 1) {
                notifyItemMoved(fromPosition + mHeaderViews.size(), toPosition + mHeaderViews.size());
            } else {
                notifyDataSetChanged();
            }
        }
    }
}
