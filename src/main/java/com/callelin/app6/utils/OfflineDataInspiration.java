/*
 * Saves, reads, lists and removes InspirationModel objects in the "offlineDataInspiration"
 * preferences file through OfflineDataModel. The same key can therefore hold different data here
 * and in OfflineData.
 */
package com.callelin.app6.utils;

import android.content.Context;

import com.callelin.app6.model.InspirationModel;

import java.util.List;

/**
 * The inspirations the user liked, keyed by inspiration id.
 */
public class OfflineDataInspiration {
    private static final String FILE = "offlineDataInspiration";

    public static void setInspirationModel(String key, InspirationModel model, Context context) {
        OfflineDataModel.setData(context, FILE, key, model);
    }

    /**
     * Null when the key was never saved or has been removed.
     */
    public static InspirationModel getInspirationModel(String key, Context context) {
        return OfflineDataModel.getData(context, FILE, key, InspirationModel.class);
    }

    public static List<InspirationModel> getAllData(Context context) {
        return OfflineDataModel.getAllData(context, FILE, InspirationModel.class);
    }

    /**
     * Removing a key that is not stored changes nothing.
     */
    public static void removeData(String key, Context context) {
        OfflineDataModel.removeData(context, FILE, key);
    }
}
