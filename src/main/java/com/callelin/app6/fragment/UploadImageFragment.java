/*
 * Shows the current user's uploaded images in a two-column grid that loads REQUEST_COUNT items per
 * page. Each request goes through UploadImagePresenter, and the answer comes back in
 * updateUploadImages or showError, which between them keep rightPageIndex and pageCount in step
 * with what the list holds. Pull-to-refresh and any Result<UserInfo> from EventBus reload page 1,
 * load-more fetches the next page, and a tap opens UploadImageActivity with the loaded items.
 */
package com.callelin.app6.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import butterknife.BindView;

import com.callelin.app6.R;
import com.callelin.app6.activity.UploadImageActivity;
import com.callelin.app6.adapter.Sub_cat_Adapter_UploadImage;
import com.callelin.app6.base.BaseMVPFragment;
import com.callelin.app6.model.BundleData;
import com.callelin.app6.model.Result;
import com.callelin.app6.model.UploadImage;
import com.callelin.app6.model.UserInfo;
import com.callelin.app6.presenter.UploadImagePresenter;
import com.callelin.app6.presenter.contract.UploadImageContract;
import com.callelin.app6.utils.LoginManager;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UploadImageFragment extends BaseMVPFragment<UploadImageContract.Presenter> implements UploadImageContract.View , Sub_cat_Adapter_UploadImage.ClickInterface {

    private Sub_cat_Adapter_UploadImage subcatAdapter;
    @BindView(R.id.rc_upload_image)
    LRecyclerView rightLRecyclerView;

    /**
     * rightPageIndex is the 1-based page last requested; pageCount is the total pages reported by
     * the last response.
     */
    int rightPageIndex = 1;
    int pageCount = 0;

    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;

    /**
     * Page size sent to the presenter, also passed to refreshComplete as the expected item count.
     */
    int REQUEST_COUNT=10;
    public UploadImageFragment() {
        // Required empty public constructor
    }

    @Override
    protected void initClick() {
        super.initClick();

    }

    @Override
    protected void processLogic() {
        super.processLogic();

        // The first load uses whichever user is current when the fragment starts.
        int uid  = LoginManager.getInstance(getContext()).getCurUid();
        mPresenter.loadUploadImages(uid,rightPageIndex,REQUEST_COUNT);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        super.initWidget(savedInstanceState);
        initRecyclerView();
    }

    private void initRecyclerView() {
        rightLRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        // Starts empty; items arrive through updateUploadImages.
        subcatAdapter = new Sub_cat_Adapter_UploadImage(getContext(), new ArrayList<>(), R.layout.subcat_item_inspiration);

        mLRecyclerViewAdapter = new LRecyclerViewAdapter(subcatAdapter);
        rightLRecyclerView.setAdapter(mLRecyclerViewAdapter);

        rightLRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to page 1 makes updateUploadImages replace the list rather than append
                // to it.
                rightPageIndex = 1;
                int uid = LoginManager.getInstance(getContext()).getCurUid();
                mPresenter.loadUploadImages(uid, rightPageIndex, REQUEST_COUNT);}
        });
        rightLRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page moves forward before the request, so showError steps it back if the
                // request fails.
                rightPageIndex++;
                int uid = LoginManager.getInstance(getContext()).getCurUid();
                mPresenter.loadUploadImages(uid, rightPageIndex, REQUEST_COUNT);
            }
        } );

        mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Sends every loaded item, the tapped position and the current page. "loadMore" is
                // pageCount <= rightPageIndex, so with 3 pages and page 3 loaded it is true, and
                // with page 2 loaded it is false.
                BundleData bundleData  = new BundleData<>();
                bundleData.setListData(subcatAdapter.getItem_data());

                Intent detailIntent = new Intent(getContext(), UploadImageActivity.class);
                detailIntent.putExtra("bundleData", bundleData);
                detailIntent.putExtra("index", position);
                detailIntent.putExtra("pageindex", rightPageIndex);
                detailIntent.putExtra("loadMore", pageCount <= rightPageIndex);


                getContext().startActivity(detailIntent);

            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Result<UserInfo> result) {
        refreshView();
    }


    private void refreshView() {
        // The uid may have changed, so the first page for the current user replaces the old list,
        // and load-more is on again.
        rightPageIndex = 1;
        rightLRecyclerView.setNoMore(false);

        int uid = LoginManager.getInstance(getContext()).getCurUid();
        mPresenter.loadUploadImages(uid, rightPageIndex, REQUEST_COUNT);
    }

    public int dpToPx(Context context, float f) {
        // Converts dp to whole pixels, rounding to nearest; density 2.0 and 10 dp give 20.5, cast
        // to 20.
        return (int)(context.getResources().getDisplayMetrics().density * f + 0.5f);
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Pairs with the register call in initData.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected UploadImageContract.Presenter bindPresenter() {
        return new UploadImagePresenter();
    }

    @Override
    protected int getContentId() {
        return R.layout.fragment_upload_image;
    }

    public void onButtonPressed(Uri uri) {

    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void recItemClick(UploadImage uploadImage) {

    }

    @Override
    public void recItemLongClick(UploadImage uploadImage) {

    }

    @Override
    public void updateUploadImages(Result<List<UploadImage>> result) {
        List<UploadImage> data = result.getData();
        // Pages after the first are appended; page 1 replaces the list.
        if(rightPageIndex>1){
            subcatAdapter.addItem_data(data);
        }
        else{
            subcatAdapter.setItem_data(data);
        }
        rightLRecyclerView.refreshComplete(REQUEST_COUNT);
        pageCount = result.getPageCount();
        // Stops load-more once the last page is in; with 2 pages, loading page 2 gives 2 <= 2, so
        // noMore is set.
        if (result.getPageCount() <= rightPageIndex) {
            rightLRecyclerView.setNoMore(true);
        }
    }

    @Override
    public void showError() {
        // A failed request ends the loading; a failed load-more steps back a page, so the next
        // one asks for it again.
        if (rightPageIndex > 1) {
            rightPageIndex--;
        }
        rightLRecyclerView.refreshComplete(REQUEST_COUNT);
    }

    @Override
    public void complete() {

    }
}
