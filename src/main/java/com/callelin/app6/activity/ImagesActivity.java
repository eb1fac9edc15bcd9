package com.callelin.app6.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import butterknife.BindView;

import com.aries.ui.widget.BasisDialog;
import com.aries.ui.widget.action.sheet.UIActionSheetDialog;
import com.callelin.app6.R;
import com.callelin.app6.adapter.ImagesAdapter;
import com.callelin.app6.base.BaseMVPActivity;
import com.callelin.app6.common.ImageEvent;
import com.callelin.app6.model.CategoryModel;
import com.callelin.app6.model.ImagesModel;
import com.callelin.app6.model.Result;
import com.callelin.app6.presenter.ImagesPresenter;
import com.callelin.app6.presenter.contract.ImagesContract;
import com.callelin.app6.utils.OfflineData;
import com.github.jdsjlzx.interfaces.OnItemLongClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The images of the category in the extra "categorymodel", two columns, paged. Category id -1 is
 * "my production": the paintings saved on the device, shown from their files, each removable by
 * a long press; that list reloads on ImageEvent. A tap opens PaintActivity.
 */
public class ImagesActivity extends BaseMVPActivity<ImagesContract.Presenter> implements ImagesContract.View {

    @BindView(R.id.rc_images)
    LRecyclerView rightLRecyclerView;

    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    private ImagesAdapter imagesAdapter;
    private CategoryModel categoryModel;

    /**
     * Page size sent with every request and passed to refreshComplete.
     */
    int REQUEST_COUNT = 10;
    /**
     * 1-based page number of the last request. While it is 1, results replace the list.
     */
    private int rightPageIndex = 1;

    @Override
    protected void initData(Bundle bundle) {
        super.initData(bundle);
        categoryModel = (CategoryModel) getIntent().getSerializableExtra("categorymodel");
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        setUpToolbar(categoryModel.getName());
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        initRecyclerView();
    }

    @Override
    protected void processLogic() {
        super.processLogic();
        loadImages();
    }

    private boolean isMyProduction() {
        return categoryModel.getCategoryId() == -1;
    }

    private void loadImages() {
        if (isMyProduction()) {
            mPresenter.loadMyImages(this);
        } else {
            // The presenter hands its second argument on as pageSize and its third as pageIndex.
            mPresenter.loadImageModelByCategoryId(categoryModel.getCategoryId(), REQUEST_COUNT, rightPageIndex);
        }
    }

    private void initRecyclerView() {
        imagesAdapter = new ImagesAdapter(this, R.layout.subcat_item);
        imagesAdapter.local = isMyProduction();
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(imagesAdapter);
        rightLRecyclerView.setAdapter(mLRecyclerViewAdapter);
        rightLRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));

        rightLRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                rightPageIndex = 1;
                loadImages();
            }
        });
        rightLRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Raised before the request because the update reads it to pick append or replace.
                rightPageIndex++;
                loadImages();
            }
        });

        if (isMyProduction()) {
            // The saved paintings come in one piece.
            rightLRecyclerView.setLoadMoreEnabled(false);
            mLRecyclerViewAdapter.setOnItemLongClickListener(new OnItemLongClickListener() {
                @Override
                public void onItemLongClick(View v, int position) {
                    recItemLongClick(imagesAdapter.getDataList().get(position));
                }
            });
        }
    }

    public void recItemLongClick(final ImagesModel imagesModel) {
        new UIActionSheetDialog.ListIOSBuilder(this).addItems(R.array.arrays_items_delete_action).setItemsTextColorResource(R.color.colorActionSheetItemText).setTitle(null).setCancel(R.string.cancel).setOnItemClickListener(new UIActionSheetDialog.OnItemClickListener() {
            @Override
            public void onClick(BasisDialog dialog, View v, int position) {
                OfflineData.removeData(imagesModel.getImageId().toString(), ImagesActivity.this);
                imagesAdapter.getDataList().remove(imagesModel);
                imagesAdapter.notifyDataSetChanged();
            }
        }).create().setDimAmount(0.6f).setAlpha(1.0f).show();
    }

    /**
     * A painting was saved: "my production" reads the saved ones again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ImageEvent event) {
        if (isMyProduction()) {
            mPresenter.loadMyImages(this);
        }
    }

    @Override
    protected int getContentId() {
        return R.layout.activity_images;
    }

    @Override
    protected ImagesContract.Presenter bindPresenter() {
        return new ImagesPresenter();
    }

    /**
     * Page 1 replaces the list; any later page is appended. No more pages after pageCount.
     */
    @Override
    public void updateImageModelByCategoryId(Result<List<ImagesModel>> result) {
        List<ImagesModel> data = result.getData();
        if (rightPageIndex > 1) {
            imagesAdapter.addAll(data);
        } else {
            imagesAdapter.setDataList(data);
        }
        rightLRecyclerView.refreshComplete(REQUEST_COUNT);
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
    public void updateMyImages(List<ImagesModel> list) {
        imagesAdapter.setDataList(list);
        rightLRecyclerView.refreshComplete(REQUEST_COUNT);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
