/*
 * Loads one inspiration by id through the general RequestManager rather than the user-side one,
 * and passes the model to the paint view. The request runs on an IO thread and the reply arrives
 * on the Android main thread.
 */
package com.callelin.app6.presenter;

import com.callelin.app6.base.RxPresenter;
import com.callelin.app6.model.InspirationModel;
import com.callelin.app6.model.Result;
import com.callelin.app6.network.RequestManager;
import com.callelin.app6.presenter.contract.PaintContract;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 画板Presenter
 */
public class PaintPresenter extends RxPresenter<PaintContract.View> implements PaintContract.Presenter {
    @Override
    public void loadInspirationsById(Integer id){
        RequestManager.getInstance().getRequestService().queryInspirationsById(id).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Result<InspirationModel>>() {
                    @Override
                    public void onSubscribe(Disposable d) { }
                    @Override
                    public void onNext(Result<InspirationModel> inspirationModelResult) {
                        // Only getData() is handed on, so the Result's code never reaches the
                        // view, unlike the list loaders that pass the whole Result.
                        getView().updateInspirationById(inspirationModelResult.getData());
                    }
                    @Override
                    public void onError(Throwable e) {
                        // On failure updateInspirationById is not called; the view gets showError
                        // instead.
                        getView().showError();
                    }
                    @Override
                    public void onComplete() { }
                });
    }
}
