/*
 * Contract implemented by MsgPresenter: getMessages takes an app id and paging values, and the
 * view receives each page as the full Result holding the MessageInfo list.
 */
package com.callelin.app6.presenter.contract;

import com.callelin.app6.base.BaseContract;
import com.callelin.app6.model.MessageInfo;
import com.callelin.app6.model.Result;

import java.util.List;

public interface MsgContract {
    /**
     * 回复沟通的View接口
     */
    interface View extends BaseContract.BaseView{
        /**
         * The Result is not unwrapped, so the view must check its code before it reads the list.
         */
        void updateMessages(Result<List<MessageInfo>> listMessageInfo);
    }

    /**
     * 回复沟通的Presenter接口
     */
    interface Presenter extends BaseContract.BasePresenter<View> {
        /**
         * Paging order is page, then size.
         */
        void getMessages( int appId,int page,int size);
    }
}
