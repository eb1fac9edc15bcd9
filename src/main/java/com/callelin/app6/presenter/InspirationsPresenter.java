/*
 * Fetches a page of inspiration entries from the RequestManager service. It hands the view the
 * full Result, or calls showError if the request fails.
 */
package com.callelin.app6.presenter;

import com.callelin.app6.base.RxPresenter;
import com.callelin.app6.model.InspirationModel;
import com.callelin.app6.model.Result;
import com.callelin.app6.network.RequestManager;
import com.callelin.app6.presenter.contract.InspirationsContract;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class InspirationsPresenter extends RxPresenter<InspirationsContract.View> implements InspirationsContract.Presenter {

    @Override
    public void loadInspirationModels(Integer loadCount,
                                      Integer page) {

        // loadCount and page are passed unchanged. The request runs on an io thread, and the full
        // Result reaches the view on the main thread.
        RequestManager.getInstance()
                .getRequestService()
                .queryInspirationModels(loadCount, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Result<List<InspirationModel>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Result<List<InspirationModel>> listResult) {

                        getView().updateInspirationModels(listResult);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Beyond the showError call, the view gets no detail about the failure.
                        getView().showError();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
