/*
 * Single-method callback that hands its implementer a Result carrying UserInfo.
 */
package com.callelin.app6.utils;

import com.callelin.app6.model.Result;
import com.callelin.app6.model.UserInfo;

public interface CallBackLogin {
    void updateUserInfo(Result<UserInfo> userInfo);
}
