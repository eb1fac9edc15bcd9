/*
 * Presenter for the color picker that holds a public list of ModelColor entries, created empty,
 * which callers can read or fill directly.
 */
package com.callelin.app6.presenter;

import com.callelin.app6.base.RxPresenter;
import com.callelin.app6.colorManager.ModelColor;
import com.callelin.app6.presenter.contract.PickColorContract;

import java.util.ArrayList;
import java.util.List;

/**
 * 拾色器Presenter
 */
public class PickColorPresenter extends RxPresenter<PickColorContract.View> implements PickColorContract.Presenter {
    public List<ModelColor> colors_list = new ArrayList<>();
    public void getColor( ){

    }
}
