// Stand-in for the LRecyclerView library (com.github.jdsjlzx), written for this project.
// Only the members the app's code calls are declared here, plus refresh() and loadMore(),
// which trigger a refresh / a load-more the way the pull gesture / the scroll to the end do.
package com.github.jdsjlzx.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;

/**
 * A RecyclerView with refresh and load-more callbacks.
 *
 * <ul>
 *   <li>{@link #refresh()} fires the refresh listener (if pull-refresh is enabled and no refresh
 *       is already running) and clears the "no more" state.</li>
 *   <li>Load-more fires when the list is scrolled so that its last item is visible, or when
 *       {@link #loadMore()} is called; never while a refresh or load is running, while
 *       {@link #setNoMore(boolean) no-more} is set, or when load-more is disabled.</li>
 *   <li>{@link #refreshComplete(int)} ends the running refresh / load.</li>
 * </ul>
 * No pull header or loading footer is drawn by this stand-in.
 */
public class LRecyclerView extends RecyclerView {

    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;

    private boolean mPullRefreshEnabled = true;
    private boolean mLoadMoreEnabled = true;

    private boolean mRefreshing;
    private boolean mLoadingMore;
    private boolean mNoMore;

    public LRecyclerView(Context context) {
        this(context, null);
    }

    public LRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_IDLE) {
                    loadMoreIfAtEnd();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // (0, 0) is reported after plain layouts; only real scrolling counts.
                if (dx != 0 || dy != 0) {
                    loadMoreIfAtEnd();
                }
            }
        });
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        Adapter<?> adapter = getAdapter();
        if (adapter instanceof LRecyclerViewAdapter) {
            ((LRecyclerViewAdapter) adapter).applyFullSpanHeaders(layout);
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        mPullRefreshEnabled = enabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        mLoadMoreEnabled = enabled;
        if (!enabled) {
            mLoadingMore = false;
        }
    }

    /**
     * Does what the pull-to-refresh gesture does: clears no-more and calls the refresh listener.
     * Ignored when pull-refresh is disabled, no listener is set, or a refresh is already running.
     */
    public void refresh() {
        if (!mPullRefreshEnabled || mRefreshListener == null || mRefreshing) {
            return;
        }
        mRefreshing = true;
        mNoMore = false;
        mRefreshListener.onRefresh();
    }

    /**
     * Does what scrolling to the last item does: calls the load-more listener. Ignored when
     * load-more is disabled, no listener is set, no-more is set, or a refresh or load is running.
     */
    public void loadMore() {
        if (!mLoadMoreEnabled || mLoadMoreListener == null || mNoMore || mRefreshing || mLoadingMore) {
            return;
        }
        mLoadingMore = true;
        mLoadMoreListener.onLoadMore();
    }

    /**
     * Ends the running refresh or load-more. {@code pageSize} is the page size the caller asked
     * for; callers decide the end of the data themselves with {@link #setNoMore(boolean)}, so it
     * is not used further here.
     */
    public void refreshComplete(int pageSize) {
        mRefreshing = false;
        mLoadingMore = false;
    }

    /** true stops load-more until the next {@link #refresh()}; false allows it again. */
    public void setNoMore(boolean noMore) {
        mNoMore = noMore;
        if (noMore) {
            mLoadingMore = false;
        }
    }

    private void loadMoreIfAtEnd() {
        Adapter<?> adapter = getAdapter();
        if (adapter == null) {
            return;
        }
        int count = adapter.getItemCount();
        if (count > 0 && lastVisibleItemPosition() == count - 1) {
            loadMore();
        }
    }

    private int lastVisibleItemPosition() {
        LayoutManager lm = getLayoutManager();
        if (lm instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) lm).findLastVisibleItemPosition();
        }
        return NO_POSITION;
    }
}
