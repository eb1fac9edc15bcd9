/*
 * Loads data for a category screen from the RequestManager service. It fetches categories together
 * with their images, localized by the device language, and pages of images for one category id.
 * Each query runs on an io thread and delivers its result to the attached view on the main thread.
 * On failure the view gets showError.
 */
package com.callelin.app6.presenter;

import com.callelin.app6.base.RxPresenter;
import com.callelin.app6.model.CategoryAndImagesItemModel;
import com.callelin.app6.model.ImagesModel;
import com.callelin.app6.model.Result;
import com.callelin.app6.network.RequestManager;
import com.callelin.app6.presenter.contract.CategorysContract;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Locale;

public class FragmentCategoryPresenter extends RxPresenter<CategorysContract.View>
        implements CategorysContract.Presenter {
    @Override
    public void loadCategoryAndImages() {

        // Only the language code of the default locale is sent, so region variants share results.
        // For example, English in the United States sends "en".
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

                        // The view receives only getData() of the Result.
                        getView().updateCategoryAndImages(listResult.getData());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures reach the view only as a showError call; the throwable itself
                        // is not passed on.
                        getView().showError();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * pageSize and pageIndex go to the query unchanged. The whole Result, not just its data, is
     * handed to the view.
     */
    @Override
    public void loadImageModelByCategoryId(Integer categoryId,
                                           Integer pageSize,
                                           Integer pageIndex) {
        // Unlike loadCategoryAndImages, this query sends no language.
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
                    public void onNext(Result<List<ImagesModel>> objectResult) {

                        getView().updateImageModelByCategoryId(objectResult);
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
