/*
 * Loads one page of comments for an uploaded image from the user-side request service and passes
 * the reply to the image detail view.
 */
package com.callelin.app6.presenter;

import com.callelin.app6.base.RxPresenter;
import com.callelin.app6.model.CommentInfo;
import com.callelin.app6.model.Result;
import com.callelin.app6.network.RequestManagerUser;
import com.callelin.app6.presenter.contract.UploadImageDetailContract;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class UploadImageDetailPresenter extends RxPresenter<UploadImageDetailContract.View> implements UploadImageDetailContract.Presenter{
    @Override
    public void loadCommentInfos(int uploadImageId,int page,int size) {
        // Arguments are passed in the order uploadImageId, page, size, and the reply is handled
        // on the Android main thread.
        RequestManagerUser.getInstance().getRequestService().getCommentById(uploadImageId,page,size).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Result<List<CommentInfo>>>() {
                    @Override
                    public void onSubscribe(Disposable d) { }
                    @Override
                    public void onNext(Result<List<CommentInfo>> listResult) {
                        // The full Result is forwarded, so checking its code and handling an empty
                        // or null list is up to the view's updateCommentInfos.
                        getView().updateCommentInfos(listResult);
                    }
                    @Override
                    public void onError(Throwable e) {
                        // Errors carry no details to the view; showError is the only signal, and
                        // the request is not retried.
                        getView().showError();
                    }
                    @Override
                    public void onComplete() { }
                });
        }
}
