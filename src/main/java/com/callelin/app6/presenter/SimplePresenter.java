package com.callelin.app6.presenter;

import com.callelin.app6.base.RxPresenter;
import com.callelin.app6.presenter.contract.SimpleContract;

/**
 * 简单Presenter
 */
public class SimplePresenter extends RxPresenter<SimpleContract.View> implements SimpleContract.Presenter{



}
