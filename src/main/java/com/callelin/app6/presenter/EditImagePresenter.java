/*
 * Joins EditImageContract's view and presenter sides on the RxPresenter base and supplies the
 * contract's saveImage.
 */
package com.callelin.app6.presenter;

import com.callelin.app6.base.RxPresenter;
import com.callelin.app6.presenter.contract.EditImageContract;

public class EditImagePresenter extends RxPresenter<EditImageContract.View> implements EditImageContract.Presenter {


    @Override
    public void saveImage() {

    }
}
