// Stand-in for the DialogV3 library's DialogSettings (com.kongzue.dialog.util), written for this
// project. Only the members the app's code calls are declared here. It only holds settings.
package com.kongzue.dialog.util;

import android.content.Context;

/** Global dialog settings, set once at startup. */
public class DialogSettings {

    public enum STYLE {
        STYLE_MATERIAL
    }

    public enum THEME {
        DARK,
        LIGHT
    }

    public static boolean DEBUGMODE;
    public static boolean isUseBlur;
    public static boolean autoShowInputKeyboard;
    public static STYLE style;
    public static THEME theme;

    private static boolean renderscriptSupported;

    private DialogSettings() {
    }

    /** Resets every setting to its default. */
    public static void init() {
        DEBUGMODE = false;
        isUseBlur = false;
        autoShowInputKeyboard = false;
        style = STYLE.STYLE_MATERIAL;
        theme = THEME.LIGHT;
    }

    /**
     * Reports whether the platform RenderScript classes (used for blur) can be loaded, and
     * remembers the answer. It does not change any setting.
     */
    public static boolean checkRenderscriptSupport(Context context) {
        boolean supported;
        try {
            Class.forName("android.renderscript.RenderScript");
            supported = true;
        } catch (Throwable t) {
            supported = false;
        }
        renderscriptSupported = supported;
        return supported;
    }
}
