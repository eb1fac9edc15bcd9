/*
 * Saves, reads, lists and removes ImagesModel objects in the "offlineData" preferences file
 * through OfflineDataModel. Each key holds one JSON entry, in a file apart from the one
 * OfflineDataInspiration uses.
 */
package com.callelin.app6.utils;

import android.content.Context;

import com.callelin.app6.model.ImagesModel;

import java.util.List;

/**
 * The paintings saved on the device ("my production"), keyed by image id.
 */
public class OfflineData {
    private static final String FILE = "offlineData";

    public static void setData(String key, ImagesModel model, Context context) {
        OfflineDataModel.setData(context, FILE, key, model);
    }

    /**
     * Returns null when nothing is stored under the key.
     */
    public static ImagesModel getData(String key, Context context) {
        return OfflineDataModel.getData(context, FILE, key, ImagesModel.class);
    }

    /**
     * The list follows the map order of the preferences file, not the order of saving.
     */
    public static List<ImagesModel> getAllData(Context context) {
        return OfflineDataModel.getAllData(context, FILE, ImagesModel.class);
    }

    public static void removeData(String key, Context context) {
        OfflineDataModel.removeData(context, FILE, key);
    }
}
