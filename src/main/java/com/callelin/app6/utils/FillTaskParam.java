/*
 * Mutable holder for one fill step: a target point, the fill-or-undo flag and a bitmap.
 */
package com.callelin.app6.utils;

import android.graphics.Bitmap;
import android.graphics.Point;

public class FillTaskParam {


    public  Point point = null;
    //點図時の処理を保存する;true:填色+false:元に戻す
    public  Boolean fillOrUndo = true;
    public  Bitmap fillbp = null;
}
