/*
 * Runs in one of two modes chosen by the type string. Exactly one of likeAdapter or listAdapter is
 * created, and processLogic and onMessageEvent branch on whether likeAdapter is null. In list
 * mode, pageIndex is shared by the refresh and load-more listeners, the update callback and
 * showError, which steps it back when a request fails. The fragment registers with EventBus in
 * initData and unregisters in onDestroyView. Calling recItemClick fetches the inspiration's image
 * by id and only then opens PaintActivity.
 */
package com.callelin.app6.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.callelin.app6.R;
import com.callelin.app6.activity.PaintActivity;
import com.callelin.app6.adapter.Sub_cat_Adapter_Inspiration;
import com.callelin.app6.adapter.Sub_cat_Adapter_Inspiration_List;
import com.callelin.app6.base.BaseMVPFragment;
import com.callelin.app6.common.InspirationEvent;
import com.callelin.app6.model.InspirationModel;
import com.callelin.app6.model.Result;
import com.callelin.app6.network.RequestManager;
import com.callelin.app6.presenter.InspirationsPresenter;
import com.callelin.app6.presenter.contract.InspirationsContract;
import com.callelin.app6.utils.OfflineDataInspiration;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * "InspirationsType": all inspirations, paged from the server. "LikeInspirationsType": the liked
 * ones from OfflineDataInspiration in a grid, reloaded on InspirationEvent.
 */
public class InspirationsSubFragment extends BaseMVPFragment<InspirationsContract.Presenter> implements InspirationsContract.View, Sub_cat_Adapter_Inspiration.ClickInterface {

    @BindView(R.id.rc_inspiration)
    LRecyclerView recyclerView;

    /**
     * Compared with "LikeInspirationsType"; any other value, null included, gives list mode.
     */
    private final String type;
    private Sub_cat_Adapter_Inspiration_List listAdapter;
    private Sub_cat_Adapter_Inspiration likeAdapter;

    /**
     * The page last requested in list mode, starting at 1. The refresh listener resets it and
     * load-more raises it before the request.
     */
    int pageIndex = 1;
    /**
     * Page size for each request, also passed to refreshComplete.
     */
    int REQUEST_COUNT = 10;

    public InspirationsSubFragment(String type) {
        this.type = type;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Must be matched by the unregister in onDestroyView; registering an instance that is
        // already registered throws.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        super.initWidget(savedInstanceState);
        if ("LikeInspirationsType".equals(type)) {
            // Starts empty; onMessageEvent fills it from OfflineDataInspiration.
            likeAdapter = new Sub_cat_Adapter_Inspiration(getActivity(), new ArrayList<>(), R.layout.subcat_item_inspiration);
            likeAdapter.setListeners(this);
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
            // The wrapper adds the refresh header and the load-more footer around the inner
            // adapter.
            LRecyclerViewAdapter adapter = new LRecyclerViewAdapter(likeAdapter);
            // The wrapper reports the inner position; the row's own position counts the refresh header.
            adapter.setOnItemClickListener((view, position) -> recItemClick(likeAdapter.getItem_data().get(position)));
            recyclerView.setAdapter(adapter);
            // Returns early so like mode gets no refresh or load-more listeners and no server
            // paging.
            return;
        }
        listAdapter = new Sub_cat_Adapter_Inspiration_List(getActivity(), new ArrayList<>(), R.layout.subcat_item_inspiration_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(new LRecyclerViewAdapter(listAdapter));
        // Refresh goes back to page 1, so the update callback replaces the list instead of
        // appending.
        recyclerView.setOnRefreshListener(() -> {
            pageIndex = 1;
            mPresenter.loadInspirationModels(REQUEST_COUNT, pageIndex);
        });
        recyclerView.setOnLoadMoreListener(() -> {
            // Raised before the request so updateInspirationModels sees a page above 1 and
            // appends; showError undoes it on failure.
            pageIndex++;
            mPresenter.loadInspirationModels(REQUEST_COUNT, pageIndex);
        });
    }

    @Override
    protected void processLogic() {
        super.processLogic();
        if (likeAdapter != null) {
            // The first load reuses the event handler, which ignores its argument, so passing null
            // is enough.
            onMessageEvent(null);
        } else {
            // The first request asks for page 1, since pageIndex starts there.
            mPresenter.loadInspirationModels(REQUEST_COUNT, pageIndex);
        }
    }

    /**
     * Delivered on the main thread because the handler changes adapter data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(InspirationEvent event) {
        if (likeAdapter != null) {
            // Reloads the whole liked list from offline storage on every event rather than
            // patching one item.
            likeAdapter.setItem_data(OfflineDataInspiration.getAllData(getContext()));
        }
    }

    @Override
    public void updateInspirationModels(Result<List<InspirationModel>> result) {
        // Page 1 replaces the list, and any later page is appended.
        if (pageIndex > 1) {
            // Appends this page's items to the ones already shown.
            listAdapter.addItem_data(result.getData());
        } else {
            listAdapter.setItem_data(result.getData());
        }
        recyclerView.refreshComplete(REQUEST_COUNT);
        // With a page count of 3, requesting page 3 turns load-more off; a refresh does not switch
        // it back on.
        if (result.getPageCount() <= pageIndex) {
            recyclerView.setNoMore(true);
        }
    }

    @Override
    public void showError() {
        // A failed request ends the loading; a failed load-more steps back a page, so the next
        // one asks for it again.
        if (pageIndex > 1) {
            pageIndex--;
        }
        recyclerView.refreshComplete(REQUEST_COUNT);
    }

    @Override
    public void recItemClick(InspirationModel item) {
        // PaintActivity paints the inspiration's image and loads the inspiration by its id.
        RequestManager.getInstance().getRequestService()
                .queryImagesById(item.getImageId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(imagesModelResult -> {
                    // Runs in the success callback, on the main thread because of observeOn.
                    Intent intent = new Intent(getActivity(), PaintActivity.class);
                    intent.putExtra("imagemodel", imagesModelResult.getData());
                    // intValue unboxes the id, so a null inspiration id throws
                    // NullPointerException here.
                    intent.putExtra("inspirationId", item.getInspirationId().intValue());
                    // On an error, no activity starts and only a toast with the throwable's
                    // message appears.
                    startActivity(intent);
                }, throwable -> Toast.makeText(getActivity(), throwable.getMessage(), Toast.LENGTH_SHORT).show());
    }

    @Override
    public void recItemLongClick(InspirationModel item) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters when the view goes, which pairs with the register in initData.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected InspirationsContract.Presenter bindPresenter() {
        return new InspirationsPresenter();
    }

    @Override
    protected int getContentId() {
        return R.layout.fragment_inspirations_sub;
    }
}
