/*
 * Shows the signed-in user's uploaded images in a two-column paged grid, loaded through
 * UploadImagePresenter. rightPageIndex drives paging: refresh resets it to 1, load-more raises it,
 * and showError lowers it after a failed later page. updateUploadImages then replaces or appends
 * rows according to that index. Nothing is requested while LoginManager reports uid 0. A tap opens
 * UploadImageDetailActivity, and a long press offers deletion through LoginManager, which removes
 * the cell only on a success code; the activity also redraws the grid on each ImageEvent between
 * initData and onDestroy.
 */
package com.callelin.app6.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;

import butterknife.BindView;

import com.aries.ui.widget.BasisDialog;
import com.aries.ui.widget.action.sheet.UIActionSheetDialog;
import com.callelin.app6.R;
import com.callelin.app6.adapter.Sub_Adapter_my_uploadImage_List;
import com.callelin.app6.base.BaseMVPActivity;
import com.callelin.app6.common.ImageEvent;
import com.callelin.app6.model.CategoryModel;
import com.callelin.app6.model.Result;
import com.callelin.app6.model.UploadImage;
import com.callelin.app6.presenter.UploadImagePresenter;
import com.callelin.app6.presenter.contract.UploadImageContract;
import com.callelin.app6.utils.CallBackCommon;
import com.callelin.app6.utils.LoginManager;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnItemLongClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyUploadImagesActivity extends BaseMVPActivity<UploadImageContract.Presenter> implements UploadImageContract.View {

    /**
     * Page size sent with each request and passed to refreshComplete.
     */
    int REQUEST_COUNT = 10;
    /**
     * 1-based page last requested; loadMyUploadImages sends it, and updateUploadImages reads it to
     * choose between replacing and appending.
     */
    private int rightPageIndex = 1;
    boolean loadMore = false;
    private CategoryModel mCategoryModel = null;

    @BindView(R.id.rc_images)
    LRecyclerView rightLRecyclerView;

    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    /**
     * Holds the grid's data; positions from the wrapper's listeners index directly into its
     * getItem_data() list.
     */
    private Sub_Adapter_my_uploadImage_List subcatAdapter;
    int curIndex;

    @BindView(R.id.image_toolbar_title_id)
    TextView textViewTitle;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @Override
    protected void initData(Bundle bundle) {
        super.initData(bundle);
        EventBus.getDefault().register(this);
    }

    @Override protected int getContentId() {
        return R.layout.activity_my_uploadimage;
    }

    @Override protected UploadImageContract.Presenter bindPresenter() {
        return new UploadImagePresenter();
    }

    @Override public void showError() {
        // A failed request ends the loading; a failed load-more steps back a page, so the next
        // one asks for it again.
        if (rightPageIndex > 1) {
            // Example: a failed load-more for page 4 drops the index back to 3, so the next
            // load-more asks for page 4 again.
            rightPageIndex--;
        }
        rightLRecyclerView.refreshComplete(REQUEST_COUNT);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        //init RecyclerView
        initRecyclerView();
    }

    @Override
    protected void initClick() {
        super.initClick();
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        setSupportActionBar(mToolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void processLogic() {
        super.processLogic();
        loadMyUploadImages();
    }

    private void loadMyUploadImages() {
        // The uid is read again on every call; with uid 0 the method returns without a request and
        // without touching the grid or rightPageIndex.
        int uid = LoginManager.getInstance(this).getCurUid();
        if(uid!=0) {
            mPresenter.loadUploadImagesByUid(uid, rightPageIndex, REQUEST_COUNT);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ImageEvent event) {
        //handle the event
        subcatAdapter.notifyDataSetChanged();
    }


    private void initRecyclerView() {
        //set layoutManager
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        // The grid starts empty; the first rows arrive through setItem_data in updateUploadImages.
        List<UploadImage> images = new ArrayList<UploadImage>();
        rightLRecyclerView.setLayoutManager(gridLayoutManager);
        //set Adapter
        subcatAdapter = new Sub_Adapter_my_uploadImage_List(this, images, R.layout.subcat_item_my_uploadimage_detail);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(subcatAdapter);
        rightLRecyclerView.setAdapter(mLRecyclerViewAdapter);
        //set onRefresh && loadMore
        rightLRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 1 so the answer replaces the grid.
                rightPageIndex = 1;
                loadMyUploadImages();
            }
        });
        rightLRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Raised before the request goes out; showError steps it back if the request
                // fails.
                rightPageIndex++;
                loadMyUploadImages();
            }
        });
        //set onItemClickListener
        mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, final int position) {
                // 正常跳转处理
                UploadImage image = subcatAdapter.getItem_data().get(position);
                // The wrapper's position indexes straight into the adapter's list, and the image
                // is handed on as the "uploadImage" extra.
                Intent intent = new Intent(MyUploadImagesActivity.this, UploadImageDetailActivity.class);
                intent.putExtra("uploadImage", image);
                startActivity(intent);
            }
        });
        //set onItemLongClickListener
        mLRecyclerViewAdapter.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override public void onItemLongClick(View v, final int position) {
                // The image object is captured before the dialog opens, so the later delete
                // targets this object even if positions shift while the sheet is showing.
                final UploadImage uploadImage = subcatAdapter.getItem_data().get(position);
                new UIActionSheetDialog.ListIOSBuilder(MyUploadImagesActivity.this)
                    .addItems(R.array.arrays_items_delete_action)
                    .setItemsTextColorResource(R.color.colorActionSheetItemText)
                    .setTitle(null)
                    .setCancel(R.string.cancel)
                    .setOnItemClickListener(new UIActionSheetDialog.OnItemClickListener() {
                        @Override public void onClick(BasisDialog dialog, View v, int pos) {
                            // The item leaves the grid only when LoginManager calls back with
                            // code 0.
                            LoginManager.getInstance(MyUploadImagesActivity.this).deleteUploadImage(uploadImage.getId(), new CallBackCommon() {
                                @Override public void updateCommon(Result result) {
                                    if (result.getCode() == 0) {
                                        // Removes by object, not by position.
                                        subcatAdapter.deleteItem_data(uploadImage);
                                    }
                                }
                            });

                        }
                    }).create().setDimAmount(0.6f).setAlpha(1.0f).show();
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initData.
        EventBus.getDefault().unregister(this);
    }

    public void recItemLongClick(final UploadImage uploadImage) {
        new UIActionSheetDialog.ListIOSBuilder(this).addItems(R.array.arrays_items_delete_action).setItemsTextColorResource(R.color.colorActionSheetItemText).setTitle(null).setCancel(R.string.cancel).setOnItemClickListener(new UIActionSheetDialog.OnItemClickListener() {
            @Override
            public void onClick(BasisDialog dialog, View v, int position) {
            }
        }).create().setDimAmount(0.6f).setAlpha(1.0f).show();
    }


    @Override
    public void updateUploadImages(Result<List<UploadImage>> result) {
        List<UploadImage> contents = result.getData();
        // An index above 1 marks a load-more answer, which is appended; page 1 replaces the grid.
        if(rightPageIndex>1) {
            subcatAdapter.addItem_data(contents);
        }else {
            subcatAdapter.setItem_data(contents);
        }
        //刷新完成
        rightLRecyclerView.refreshComplete(REQUEST_COUNT);
        // Example: pageCount 2 after loading page 2 turns load-more off; at page 1 it stays on.
        if(result.getPageCount()<=rightPageIndex){
            rightLRecyclerView.setNoMore(true);
        }

    }

    /**
     * Left empty: grid state is settled in updateUploadImages and showError.
     */
    @Override
    public void complete() {

    }
}
