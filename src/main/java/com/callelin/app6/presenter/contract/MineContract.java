/*
 * The presenter builds the items of the mine page from a Context, and the view receives them as a
 * plain list of MineItem.
 */
package com.callelin.app6.presenter.contract;

import android.content.Context;

import com.callelin.app6.base.BaseContract;
import com.callelin.app6.model.MineItem;

import java.util.List;

public interface MineContract {

    interface View extends BaseContract.BaseView{

        // 更新数据
        void updateMineItem(List<MineItem> mineItemList);
    }

    interface Presenter extends BaseContract.BasePresenter<View> {

        // 获取我的页面item相关信息
        void getMineItems(Context context);

    }
}
