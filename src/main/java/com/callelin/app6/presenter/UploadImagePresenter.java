/*
 * Loads pages of uploaded images through two user-side requests, getUploadImage and
 * getUploadImageByUid. Both take the same uid, page index and page size, run on an IO thread and
 * deliver on the Android main thread. Both report into the same updateUploadImages and showError
 * callbacks, so the view cannot tell which load produced a given reply.
 */
package com.callelin.app6.presenter;

import com.callelin.app6.base.RxPresenter;
import com.callelin.app6.model.Result;
import com.callelin.app6.model.UploadImage;
import com.callelin.app6.network.RequestManagerUser;
import com.callelin.app6.presenter.contract.UploadImageContract;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * 上传图片的Presenter类
 */
public class UploadImagePresenter extends RxPresenter<UploadImageContract.View> implements UploadImageContract.Presenter{
    @Override
    public void loadUploadImages(Integer uid,Integer pageIndex,Integer pageSize) {
        // The argument order is uid, pageIndex, pageSize, as in the comment and message loaders.
        RequestManagerUser.getInstance().getRequestService().getUploadImage(uid,pageIndex,pageSize).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Result<List<UploadImage>>>() {
                    @Override
                    public void onSubscribe(Disposable d) { }
                    @Override
                    public void onNext(Result<List<UploadImage>> listResult) {
                        // Passes the whole Result, leaving checks on its code and list to the
                        // view.
                        getView().updateUploadImages(listResult);
                    }
                    @Override
                    public void onError(Throwable e) {
                        getView().showError();
                    }
                    @Override
                    public void onComplete() { }
                });
    }

    /**
     * Differs from loadUploadImages only in calling getUploadImageByUid; because both feed
     * updateUploadImages, a caller that mixes the two must track which one it started last.
     */
    public void loadUploadImagesByUid(Integer uid,Integer pageIndex,Integer pageSize){
        RequestManagerUser.getInstance().getRequestService().getUploadImageByUid(uid,pageIndex,pageSize).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Result<List<UploadImage>>>() {
                    @Override
                    public void onSubscribe(Disposable d) { }
                    @Override
                    public void onNext(Result<List<UploadImage>> listResult) {
                        getView().updateUploadImages(listResult);
                    }
                    @Override
                    public void onError(Throwable e) {
                        // Failures here share showError with loadUploadImages.
                        getView().showError();
                    }
                    @Override
                    public void onComplete() { }
                });
    }
}
