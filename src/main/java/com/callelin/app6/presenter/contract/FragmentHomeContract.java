/*
 * The home screen's presenter loads the category-with-images list and the banner through separate
 * calls, and the view gets each one through its own update method.
 */
package com.callelin.app6.presenter.contract;

import com.callelin.app6.base.BaseContract;
import com.callelin.app6.model.BannerModel;
import com.callelin.app6.model.CategoryAndImagesItemModel;

import java.util.List;

public interface FragmentHomeContract {

    interface View extends BaseContract.BaseView{

        // 更新FragmentHome
        void updateCategoryAndImages(List<CategoryAndImagesItemModel> list);

        /**
         * The banner arrives as a single BannerModel, not as a list.
         */
        void updateBanner(BannerModel bannerModel);
    }

    interface Presenter extends BaseContract.BasePresenter<View> {

        void loadCategoryAndImages();

        void loadBanner();
    }
}
