/*
 * Static setup helpers that write process-wide library settings. initConfig sets up the
 * ImageLoader singleton first and then the static DialogSettings fields, so every later image load
 * and dialog uses these choices. gotoRate is separate: it opens this app's store listing through a
 * market URI.
 */
package com.callelin.app6.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.kongzue.dialog.util.DialogSettings;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

public class ConfigUtil {
    public static  void initConfig(Context ctx) {
        configureCachedImageLoader(ctx);//图片加载库
        dialogV3Config(ctx);
    }

    /**
     * Assigns static DialogSettings fields, so the blur, keyboard, material style and dark theme
     * apply to every dialog shown after this call.
     */
    public static void dialogV3Config(Context ctx) {
        DialogSettings.init();
        DialogSettings.checkRenderscriptSupport(ctx);
        DialogSettings.DEBUGMODE = false;
        DialogSettings.isUseBlur = true;//设置启用毛玻璃效果
        DialogSettings.autoShowInputKeyboard = true; //设置打开输入弹窗时自动弹出键盘
        DialogSettings.style = DialogSettings.STYLE.STYLE_MATERIAL;
        DialogSettings.theme = DialogSettings.THEME.DARK;
    }

    /**
     * Images are cached on disk but not in memory, decoded with integer subsampling, and faded in
     * over 300 ms. Decoded images kept in memory and images saved to disk are capped at 1200 by
     * 1200 pixels, and no extra processor runs before saving.
     */
    public static void configureCachedImageLoader(Context ctx) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .resetViewBeforeLoading(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .displayer(new FadeInBitmapDisplayer(300))
                .build();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(ctx)
                .defaultDisplayImageOptions(options)
                .memoryCacheExtraOptions(1200, 1200)
                .diskCacheExtraOptions(1200, 1200, null)
                .build();
        ImageLoader.getInstance().init(config);
    }


    public static void gotoRate(Context ctx) {
        final String appPackageName = ctx.getPackageName();
        Uri uri = Uri.parse("market://details?id=" + appPackageName);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            ctx.startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
        }
    }
}
