package com.callelin.app6.fragment;

import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.callelin.app6.R;
import com.callelin.app6.adapter.LeftAdapter;
import com.callelin.app6.adapter.RightAdapter;
import com.callelin.app6.base.BaseMVPFragment;
import com.callelin.app6.model.CategoryAndImagesItemModel;
import com.callelin.app6.model.ImagesModel;
import com.callelin.app6.model.Result;
import com.callelin.app6.presenter.FragmentCategoryPresenter;
import com.callelin.app6.presenter.contract.CategorysContract;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.List;

/**
 * Category tab: the categories on the left (the first one selected at start), the chosen
 * category's images on the right, paged. RightAdapter keeps the chosen category (curCategoryId)
 * and the page last asked for (curIndex).
 */
public class CategoryFragment extends BaseMVPFragment<CategorysContract.Presenter> implements CategorysContract.View, LeftAdapter.ClickInterface {

    @BindView(R.id.rc_left)
    RecyclerView leftRecyclerView;
    @BindView(R.id.rc_right)
    LRecyclerView rightLRecyclerView;

    private LeftAdapter leftAdapter;
    private RightAdapter rightAdapter;
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;

    /**
     * Page size. It is also passed to refreshComplete.
     */
    int REQUEST_COUNT = 10;

    public CategoryFragment() {
        // Required empty public constructor
    }

    @Override
    protected int getContentId() {
        return R.layout.fragment_category;
    }

    @Override
    protected CategorysContract.Presenter bindPresenter() {
        return new FragmentCategoryPresenter();
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        super.initWidget(savedInstanceState);
        leftAdapter = new LeftAdapter(getContext());
        leftAdapter.clickInterface = this;
        leftRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        leftRecyclerView.setAdapter(leftAdapter);

        rightAdapter = new RightAdapter(getContext());
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(rightAdapter);
        rightLRecyclerView.setAdapter(mLRecyclerViewAdapter);
        rightLRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        rightLRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Page 1 replaces the list.
                rightAdapter.curIndex = 1;
                loadImages();
            }
        });
        rightLRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Raised before the request; a page above 1 is appended.
                rightAdapter.curIndex++;
                loadImages();
            }
        });
    }

    @Override
    protected void processLogic() {
        super.processLogic();
        mPresenter.loadCategoryAndImages();
    }

    private void loadImages() {
        // The presenter hands its second argument on as pageSize and its third as pageIndex.
        mPresenter.loadImageModelByCategoryId(rightAdapter.curCategoryId, REQUEST_COUNT, rightAdapter.curIndex);
    }

    /**
     * Loads the images of the category from page 1.
     */
    private void chooseCategory(int categoryId) {
        rightAdapter.curCategoryId = categoryId;
        rightAdapter.curIndex = 1;
        rightLRecyclerView.setNoMore(false);
        loadImages();
    }

    @Override
    public void updateCategoryAndImages(List<CategoryAndImagesItemModel> list) {
        leftAdapter.setDataList(list);
        if (!list.isEmpty()) {
            // The first category is the selected one, as LeftAdapter shows it.
            leftAdapter.curCategoryId = list.get(0).category.getCategoryId();
            chooseCategory(leftAdapter.curCategoryId);
        }
    }

    @Override
    public void leftClick(CategoryAndImagesItemModel item) {
        chooseCategory(item.category.getCategoryId());
    }

    @Override
    public void showError() {
        // A failed request ends the loading; a failed load-more steps back a page, so the next
        // one asks for it again.
        if (rightAdapter.curIndex > 1) {
            rightAdapter.curIndex--;
        }
        rightLRecyclerView.refreshComplete(REQUEST_COUNT);
    }

    @Override
    public void updateImageModelByCategoryId(Result<List<ImagesModel>> result) {
        List<ImagesModel> data = result.getData();
        // Page 1 replaces the list, and any later page is appended.
        if (rightAdapter.curIndex > 1) {
            rightAdapter.addAll(data);
        } else {
            rightAdapter.setDataList(data);
        }
        rightLRecyclerView.refreshComplete(REQUEST_COUNT);
        if (result.getPageCount() <= rightAdapter.curIndex) {
            rightLRecyclerView.setNoMore(true);
        }
    }
}
