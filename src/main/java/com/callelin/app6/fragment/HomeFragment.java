/*
 * Builds two lists in initWidget: a horizontal banner row and a vertical list of categories.
 * processLogic then asks the presenter for both data sets. The presenter answers through
 * updateBanner and updateCategoryAndImages, and each answer replaces the whole content of its
 * adapter. The two loads are separate calls, so neither update depends on the other.
 */
package com.callelin.app6.fragment;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.callelin.app6.R;
import com.callelin.app6.adapter.BannerAdapter;
import com.callelin.app6.adapter.HomeCategoryAdapter;
import com.callelin.app6.base.BaseMVPFragment;
import com.callelin.app6.model.BannerModel;
import com.callelin.app6.model.CategoryAndImagesItemModel;
import com.callelin.app6.presenter.FragmentHomePresenter;
import com.callelin.app6.presenter.contract.FragmentHomeContract;

import java.util.List;

/**
 * Home tab: the banner as a horizontal row (rc_banner) above the categories, each with a
 * horizontal row of its images (rc_home). The presenter picks the language itself.
 */
public class HomeFragment extends BaseMVPFragment<FragmentHomeContract.Presenter> implements FragmentHomeContract.View {

    /**
     * Filled by HomeFragment_ViewBinding from the inflated layout before initWidget uses it.
     */
    @BindView(R.id.rc_banner)
    RecyclerView bannerRecyclerView;
    @BindView(R.id.rc_home)
    RecyclerView homeRecyclerView;

    /**
     * Created in initWidget; the update callbacks assume it exists by the time data arrives.
     */
    private BannerAdapter bannerAdapter;
    private HomeCategoryAdapter homeCategoryAdapter;

    /**
     * The framework recreates fragments through a no-argument constructor.
     */
    public HomeFragment() {
        // Required empty public constructor
    }

    @Override
    protected int getContentId() {
        return R.layout.fragment_home;
    }

    @Override
    protected FragmentHomeContract.Presenter bindPresenter() {
        return new FragmentHomePresenter();
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        // The base class runs first so its setup is done before the lists are wired.
        super.initWidget(savedInstanceState);
        bannerAdapter = new BannerAdapter(getContext());
        bannerRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        bannerRecyclerView.setAdapter(bannerAdapter);

        homeCategoryAdapter = new HomeCategoryAdapter(getContext());
        // The outer list is vertical; each category row is laid out by HomeCategoryAdapter.
        homeRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        homeRecyclerView.setAdapter(homeCategoryAdapter);
    }

    @Override
    protected void processLogic() {
        super.processLogic();
        // Both loads start together once the widgets exist, so the adapters are ready when results
        // come back.
        mPresenter.loadBanner();
        mPresenter.loadCategoryAndImages();
    }

    @Override
    public void updateCategoryAndImages(List<CategoryAndImagesItemModel> list) {
        // Replaces the category list as a whole rather than appending.
        homeCategoryAdapter.setDataList(list);
    }

    @Override
    public void updateBanner(BannerModel bannerModel) {
        // Only the model's banner list is shown; it replaces any earlier banner entries.
        bannerAdapter.setDataList(bannerModel.banner);
    }
}
