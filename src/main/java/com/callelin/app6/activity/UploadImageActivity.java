/*
 * Shows a scrollable, paged list of uploaded images for the logged-in user, starting from a list,
 * position and page number handed over in the launching intent. initData reads those extras and
 * registers on EventBus. initWidget then builds the list around them and wires pull-to-refresh and
 * load-more to the presenter's loadUploadImages. The presenter answers through updateUploadImages
 * or showError, and in both rightPageIndex, the page last asked for, decides whether a response
 * replaces or extends the list. A login event posted on EventBus reloads from page 1.
 */
package com.callelin.app6.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.callelin.app6.R;
import com.callelin.app6.adapter.Sub_cat_Adapter_UploadImage_List;
import com.callelin.app6.base.BaseMVPActivity;
import com.callelin.app6.model.BundleData;
import com.callelin.app6.model.Result;
import com.callelin.app6.model.UploadImage;
import com.callelin.app6.model.UserInfo;
import com.callelin.app6.presenter.UploadImagePresenter;
import com.callelin.app6.presenter.contract.UploadImageContract;
import com.callelin.app6.utils.LoginManager;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UploadImageActivity extends BaseMVPActivity<UploadImageContract.Presenter> implements UploadImageContract.View{
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.rc_images)
    LRecyclerView lRecyclerView;
    LinearLayoutManager linearlayoutmanager;
    List<UploadImage> itemsData;
    Sub_cat_Adapter_UploadImage_List subcatAdapter;
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    /**
     * Page size sent with every request and passed to refreshComplete.
     */
    int REQUEST_COUNT=10;
    /**
     * Page last requested; it starts at the launching screen's page, so with pageindex 2 the first
     * load-more asks for page 3.
     */
    private int rightPageIndex = 1;
    int curIndex;
    boolean loadMore=false;

    @Override
    protected UploadImageContract.Presenter bindPresenter() {
        return new UploadImagePresenter();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        EventBus.getDefault().register(this);
        // The launcher must supply the "bundleData" extra; without it the cast yields null and
        // getListData throws.
        BundleData bundleData=(BundleData) getIntent().getSerializableExtra("bundleData");
        itemsData=bundleData.getListData();
        curIndex=getIntent().getIntExtra("index",0);
        rightPageIndex=getIntent().getIntExtra("pageindex",1);
        // The loadMore extra goes straight into setNoMore in initRecyclerView, so true there turns
        // load-more off.
        loadMore=getIntent().getBooleanExtra("loadMore",false);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        initRecyclerView();
    }
    /**
     * EventBus matches on the runtime class and the type argument is erased, so any posted Result
     * reaches this method, on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Result<UserInfo> event){
        refreshView();
    }
    private void refreshView() {
        // Resets to page 1 so the response replaces the list instead of appending to it, and
        // turns load-more back on.
        rightPageIndex=1;
        lRecyclerView.setNoMore(false);
        int curUid=LoginManager.getInstance(this).getCurUid();
        mPresenter.loadUploadImages(curUid,rightPageIndex, REQUEST_COUNT);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initData; without it the bus would keep delivering
        // events to the finished activity.
        EventBus.getDefault().unregister(this);
    }
    private void initRecyclerView() {
       linearlayoutmanager = new LinearLayoutManager(this);
       // The position is shifted by one, so index 3 asks for position 4 of the wrapping
       // LRecyclerViewAdapter.
       linearlayoutmanager.scrollToPosition(curIndex+1);
       lRecyclerView.setLayoutManager(linearlayoutmanager);
       subcatAdapter=new Sub_cat_Adapter_UploadImage_List(this,itemsData,R.layout.subcat_item_upload_image_detail);
       mLRecyclerViewAdapter = new LRecyclerViewAdapter(subcatAdapter);
       lRecyclerView.setAdapter(mLRecyclerViewAdapter);
        lRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh asks for page 1, so the response replaces the list.
                rightPageIndex =1;
                int curUid=LoginManager.getInstance(UploadImageActivity.this).getCurUid();
                mPresenter.loadUploadImages(curUid,rightPageIndex, REQUEST_COUNT);
            }
        });
        lRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The index moves forward before the request; if the request fails, showError
                // moves it back.
                rightPageIndex++;
                int curUid=LoginManager.getInstance(UploadImageActivity.this).getCurUid();
                mPresenter.loadUploadImages(curUid,rightPageIndex, REQUEST_COUNT);
            }
        });
        lRecyclerView.setNoMore(loadMore);
    }

    @Override
    protected void initClick() {
        super.initClick();
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        setSupportActionBar(mToolbar);
        // requireNonNull throws if the theme gives no action bar; the calls after it rely on that
        // check.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();//返回
            }
        });
    }

    @Override
    protected void processLogic() {
        super.processLogic();
    }

    @Override
    protected int getContentId() {
        return R.layout.activity_upload_image;
    }

    @Override
    public void showError() {
        // A failed request ends the loading; a failed load-more steps back a page, so the next
        // one asks for it again.
        if (rightPageIndex > 1) {
            rightPageIndex--;
        }
        lRecyclerView.refreshComplete(REQUEST_COUNT);
    }

    @Override
    public void complete() {

    }

    @Override
    public void updateUploadImages(Result<List<UploadImage>> data) {
        // The page index at response time decides the branch, so a page 1 response from a refresh
        // or login event wipes what was loaded before.
        List<UploadImage> uploadImages=data.getData();
        if (rightPageIndex >1) {
            subcatAdapter.addItem_data(uploadImages);
        } else {
            subcatAdapter.setItem_data(uploadImages);
        }
        lRecyclerView.refreshComplete(REQUEST_COUNT);
        // For example, with pageCount 3, the response for page 3 turns load-more off; a refresh or
        // a login change turns it back on.
        if (data.getPageCount() <= rightPageIndex) {
            lRecyclerView.setNoMore(true);
        }
    }
}
