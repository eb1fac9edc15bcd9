/*
 * Single-method callback that hands its implementer a raw, untyped Result.
 */
package com.callelin.app6.utils;

import com.callelin.app6.model.Result;

public interface CallBackCommon {
    void updateCommon(Result result);
}
