/*
 * Loads the home screen's banner and its categories with images. Both are queried from the
 * RequestManager service with the device's language code. Each request runs on an io thread, and
 * the data part of its Result goes to the view on the main thread. A failure of either request
 * calls showError. The two loads share no state, so they can be started in any order.
 */
package com.callelin.app6.presenter;

import com.callelin.app6.base.RxPresenter;
import com.callelin.app6.model.BannerModel;
import com.callelin.app6.model.CategoryAndImagesItemModel;
import com.callelin.app6.model.Result;
import com.callelin.app6.network.RequestManager;
import com.callelin.app6.presenter.contract.FragmentHomeContract;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Locale;

public class FragmentHomePresenter extends RxPresenter<FragmentHomeContract.View>
        implements FragmentHomeContract.Presenter {
    @Override
    public void loadBanner() {

        // Only the language code is sent, for example "fr" for a French locale. It is read at call
        // time, so a locale change applies to the next load.
        String lan = Locale.getDefault().getLanguage();

        RequestManager.getInstance().getRequestService()
                .queryBanner(lan)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Result<BannerModel>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Result<BannerModel> bannerModelResult) {

                        // Only getData() of the Result is passed to updateBanner.
                        getView().updateBanner(bannerModelResult.getData());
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
    public void loadCategoryAndImages() {

        // The language is read again here rather than shared with loadBanner, so each load uses
        // the locale current when it starts.
        String lan = Locale.getDefault().getLanguage();

        RequestManager.getInstance()
                .getRequestService()
                .queryCategoryAndImages(lan)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Result<List<CategoryAndImagesItemModel>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Result<List<CategoryAndImagesItemModel>> listResult) {

                        getView().updateCategoryAndImages(listResult.getData());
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
}
