package com.callelin.app6;

import android.app.Application;

import com.callelin.app6.utils.ConfigUtil;

/**
 * The Application: sets up the image loader and the dialog settings once, before any screen opens.
 */
public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ConfigUtil.initConfig(this);
    }
}
