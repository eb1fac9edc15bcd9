/*
 * Declares one operation: loading mine items using an Android context.
 */
package com.callelin.app6.model.contract;

import android.content.Context;

import com.callelin.app6.model.MineItem;

import java.util.List;

public interface SimpleModel {
    List<MineItem> loadMineitem(Context context);


}
