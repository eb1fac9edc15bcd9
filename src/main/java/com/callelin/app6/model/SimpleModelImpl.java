/*
 * Reads a JSON file whose path comes from a string resource and parses it into mine items.
 */
package com.callelin.app6.model;

import android.content.Context;

import com.callelin.app6.R;
import com.callelin.app6.model.contract.SimpleModel;
import com.callelin.app6.utils.FileUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class SimpleModelImpl implements SimpleModel {

    @Override
    public List<MineItem> loadMineitem(Context context) {
        String json = FileUtils.getJson(context, context.getString(R.string.mineitem_json_path));
        // The anonymous TypeToken keeps the generic List<MineItem> type, so Gson builds MineItem
        // elements rather than maps.
        return new Gson().fromJson(json, new TypeToken<List<MineItem>>() {
        }.getType());
    }

}
