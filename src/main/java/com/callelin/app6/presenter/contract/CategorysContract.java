/*
 * Category screen contract: the presenter loads categories with their images, or one page of
 * images for a single category, and the view receives each result through its own update method.
 */
package com.callelin.app6.presenter.contract;

import com.callelin.app6.base.BaseContract;
import com.callelin.app6.model.CategoryAndImagesItemModel;
import com.callelin.app6.model.ImagesModel;
import com.callelin.app6.model.Result;

import java.util.List;

public interface CategorysContract {

    interface View extends BaseContract.BaseView{

        // 更新categoryandimages
        void updateCategoryAndImages(List<CategoryAndImagesItemModel> list);

        void updateImageModelByCategoryId(Result<List<ImagesModel>> list);

    }

    interface Presenter extends BaseContract.BasePresenter<View> {

        void loadCategoryAndImages();

        /**
         * Here pageSize comes before pageIndex, the reverse of the upload image loaders.
         */
        void loadImageModelByCategoryId(Integer categoryId, Integer pageSize, Integer pageIndex);

    }
}
