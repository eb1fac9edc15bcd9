package com.callelin.app6.presenter;

import android.content.Context;

import com.callelin.app6.base.RxPresenter;
import com.callelin.app6.model.SimpleModelImpl;
import com.callelin.app6.presenter.contract.MineContract;

/**
 * 我的页面Presenter
 */
public class MinePresenter extends RxPresenter<MineContract.View> implements MineContract.Presenter {

    /**
     * Reads the rows from the mine items asset on the calling thread and hands them to the view.
     */
    @Override
    public void getMineItems(Context context) {
        getView().updateMineItem(new SimpleModelImpl().loadMineitem(context));
    }
}
