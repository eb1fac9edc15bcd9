/*
 * Generic JSON storage on top of SharedPreferences: the file name picks a preferences file, and
 * each key holds one object serialised by Gson. Reads turn the JSON back into the Type the caller
 * passes. Writes use apply, so they reach disk in the background but later reads in the process
 * see them at once.
 */
package com.callelin.app6.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Keeps objects on the device as JSON in a SharedPreferences file of their own, one entry a key.
 */
public class OfflineDataModel {

    private static SharedPreferences prefs(Context context, String file) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static void setData(Context context, String file, String key, Object value) {
        prefs(context, file).edit().putString(key, new Gson().toJson(value)).apply();
    }

    public static <T> T getData(Context context, String file, String key, Type type) {
        String json = prefs(context, file).getString(key, null);
        // Null when the key is absent; Gson is not called in that case.
        return json == null ? null : new Gson().<T>fromJson(json, type);
    }

    public static <T> List<T> getAllData(Context context, String file, Type type) {
        List<T> list = new ArrayList<>();
        for (Map.Entry<String, ?> entry : prefs(context, file).getAll().entrySet()) {
            // The String cast and the single Type hold only while every entry in the file was
            // written by setData with objects of that type.
            list.add(new Gson().<T>fromJson((String) entry.getValue(), type));
        }
        return list;
    }

    public static void removeData(Context context, String file, String key) {
        prefs(context, file).edit().remove(key).apply();
    }

    /**
     * Empties the whole named file, so every key in it is gone at once.
     */
    public static void clearData(Context context, String file) {
        prefs(context, file).edit().clear().apply();
    }
}
