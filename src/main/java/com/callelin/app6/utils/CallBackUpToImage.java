/*
 * Single-method callback that hands its implementer a Result carrying UploadImage.
 */
package com.callelin.app6.utils;

import com.callelin.app6.model.Result;
import com.callelin.app6.model.UploadImage;

public interface CallBackUpToImage {
    void upToImage(Result<UploadImage> result);
}
