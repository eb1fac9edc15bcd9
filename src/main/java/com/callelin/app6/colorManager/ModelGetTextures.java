/*
 * Lazily created singleton that parses two JSON asset lists into TextureInfo objects once, in its
 * constructor, then returns the same two lists on every call. getInstance is synchronized, so
 * concurrent first calls build only one instance.
 */
package com.callelin.app6.colorManager;

import android.content.Context;

import com.callelin.app6.utils.FileUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Reads the textures and the filters once from assets/textures.json and assets/filters.json.
 */
public class ModelGetTextures {
    private static ModelGetTextures sInstance;
    private final List<TextureInfo> modelTextureInfoList;
    private final List<TextureInfo> filterTextureInfoList;

    private ModelGetTextures(Context context) {
        modelTextureInfoList = read(context, "textures.json");
        filterTextureInfoList = read(context, "filters.json");
    }

    private static List<TextureInfo> read(Context context, String asset) {
        // The anonymous TypeToken subclass keeps the generic List<TextureInfo> type, which a plain
        // List.class would lose, so Gson builds TextureInfo elements rather than maps.
        return new Gson().fromJson(FileUtils.getJson(context, asset), new TypeToken<List<TextureInfo>>() {
        }.getType());
    }

    public static synchronized ModelGetTextures getInstance(Context context) {
        if (sInstance == null) {
            // Only the application context is kept, so the static instance never holds an
            // activity; the context is used only while the assets are read.
            sInstance = new ModelGetTextures(context.getApplicationContext());
        }
        return sInstance;
    }

    public List<TextureInfo> getModelTextureInfoList() {
        return modelTextureInfoList;
    }

    public List<TextureInfo> getFilterTextureInfoList() {
        return filterTextureInfoList;
    }
}
