/*
 * Gives an images view lists from two sources: pages of ImagesModel fetched from the server by
 * category, and images saved on the device through OfflineData. Both loads run off the main thread
 * and report on the main thread, with showError for any failure. Only the local load's
 * subscription is registered through addDisposable on the RxPresenter base.
 */
package com.callelin.app6.presenter;

import android.content.Context;

import com.callelin.app6.base.RxPresenter;
import com.callelin.app6.model.ImagesModel;
import com.callelin.app6.model.Result;
import com.callelin.app6.network.RequestManager;
import com.callelin.app6.presenter.contract.ImagesContract;
import com.callelin.app6.utils.OfflineData;

import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class ImagesPresenter extends RxPresenter<ImagesContract.View> implements ImagesContract.Presenter {


    @Override
    public void loadImageModelByCategoryId(Integer categoryId, Integer pageSize, Integer pageIndex) {

        // The paging arguments go to the query unchanged, and the whole Result goes to the view.
        RequestManager.getInstance()
                .getRequestService()
                .queryImageModelByCategoryId(categoryId, pageSize, pageIndex)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Result<List<ImagesModel>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Result<List<ImagesModel>> listResult) {
                        getView().updateImageModelByCategoryId(listResult);
                    }

                    @Override
                    public void onError(Throwable e) {
                        getView().showError();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void loadMyImages(Context context) {
        // Wrapping the read in a Single moves the OfflineData access onto an io thread and yields
        // exactly one list or one error.
        addDisposable(Single.create(new SingleOnSubscribe<List<ImagesModel>>() {
                    @Override
                    public void subscribe(SingleEmitter<List<ImagesModel>> emitter) throws Exception {
                        // An exception from getAllData becomes an error of the Single, which the
                        // view gets as showError.
                        emitter.onSuccess(OfflineData.getAllData(context));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<ImagesModel>>() {
                    @Override
                    public void accept(List<ImagesModel> images) throws Exception {
                        // Runs on the main thread with the list exactly as OfflineData returned
                        // it.
                        getView().updateMyImages(images);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        getView().showError();
                    }
                }));
    }
}
