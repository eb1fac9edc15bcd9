/*
 * The images presenter either loads one page of a category's images, which arrive wrapped in a
 * Result, or loads the user's own images, which need a Context and arrive as a plain list.
 */
package com.callelin.app6.presenter.contract;

import android.content.Context;

import com.callelin.app6.base.BaseContract;
import com.callelin.app6.model.ImagesModel;
import com.callelin.app6.model.Result;

import java.util.List;

public interface ImagesContract {

    interface View extends BaseContract.BaseView{

        // 更新
        void updateImageModelByCategoryId(Result<List<ImagesModel>> list);

        void updateMyImages(List<ImagesModel> list);
    }

    interface Presenter extends BaseContract.BasePresenter<View> {

        void loadImageModelByCategoryId(Integer categoryId, Integer pageSize, Integer pageIndex);

        void loadMyImages(Context context);
    }
}
