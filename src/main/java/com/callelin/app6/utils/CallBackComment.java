/*
 * Single-method callback that hands its implementer a Result carrying CommentInfo.
 */
package com.callelin.app6.utils;

import com.callelin.app6.model.CommentInfo;
import com.callelin.app6.model.Result;

public interface CallBackComment {
    void updateComment(Result<CommentInfo> commentInfoResult);
}
