package com.callelin.app6.presenter;

import com.callelin.app6.base.RxPresenter;
import com.callelin.app6.presenter.contract.FilterContract;

/**
 * Presenter bound to FilterContract.View, adding nothing to RxPresenter.
 */
public class FilterPresenter extends RxPresenter<FilterContract.View> implements FilterContract.Presenter {


}
