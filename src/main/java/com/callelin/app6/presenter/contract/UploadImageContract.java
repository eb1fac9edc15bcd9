/*
 * Declares two paged upload image loaders that take the same uid, page index and page size
 * arguments; both report into the single updateUploadImages callback, with the list still wrapped
 * in a Result.
 */
package com.callelin.app6.presenter.contract;

import com.callelin.app6.base.BaseContract;
import com.callelin.app6.model.Result;
import com.callelin.app6.model.UploadImage;

import java.util.List;

public interface UploadImageContract {
    interface View extends BaseContract.BaseView{

        // 更新数据
        void updateUploadImages(Result<List<UploadImage>> list);
    }

    interface Presenter extends BaseContract.BasePresenter<View> {

        void loadUploadImages(Integer uid,Integer pageIndex,Integer pageSize);

        void loadUploadImagesByUid(Integer uid,Integer pageIndex,Integer pageSize);
    }
}
