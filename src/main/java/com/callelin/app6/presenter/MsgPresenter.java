/*
 * Fetches a page of messages for an app from the user-side request service and hands the reply to
 * the attached view. The request runs on an IO thread and the callbacks run on the Android main
 * thread, so the view is always updated on the UI thread.
 */
package com.callelin.app6.presenter;

import com.callelin.app6.base.RxPresenter;
import com.callelin.app6.model.MessageInfo;
import com.callelin.app6.model.Result;
import com.callelin.app6.network.RequestManagerUser;
import com.callelin.app6.presenter.contract.MsgContract;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * 回复沟通Presenter
 */
public class MsgPresenter extends RxPresenter<MsgContract.View> implements MsgContract.Presenter {
    @Override
    public void getMessages(int appId,int page,int size){
        RequestManagerUser.getInstance().getRequestService().getMessages(appId,page,size).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Result<List<MessageInfo>>>() {
                    @Override
                    public void onSubscribe(Disposable d) { }
                    @Override
                    public void onNext(Result<List<MessageInfo>> listResult) {
                        // The whole Result wrapper is passed on, so reading its code and data is
                        // left to the view.
                        getView().updateMessages(listResult);
                    }
                    @Override
                    public void onError(Throwable e) {
                        // A network or parsing failure reaches the view only as showError, with no
                        // details.
                        getView().showError();
                    }
                    @Override
                    public void onComplete() {

                    }
                });
    }
}
