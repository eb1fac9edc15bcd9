/*
 * Empty view and presenter pair for the main screen, adding nothing to the base contract.
 */
package com.callelin.app6.presenter.contract;

import com.callelin.app6.base.BaseContract;

public interface MainContract {

    interface View extends BaseContract.BaseView{

    }

    interface Presenter extends BaseContract.BasePresenter<View> {


    }
}
