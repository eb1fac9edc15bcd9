/*
 * The presenter loads one page of comments for an uploaded image by its id, and the view receives
 * the comment list still wrapped in its Result.
 */
package com.callelin.app6.presenter.contract;

import com.callelin.app6.base.BaseContract;
import com.callelin.app6.model.CommentInfo;
import com.callelin.app6.model.Result;

import java.util.List;

public interface UploadImageDetailContract {

    interface View extends BaseContract.BaseView{

        // 更新数据
        void updateCommentInfos(Result<List<CommentInfo>> listResult);
    }

    interface Presenter extends BaseContract.BasePresenter<View> {

        void loadCommentInfos(int uploadImageId,int page,int size);
    }
}
