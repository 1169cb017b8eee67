package com.CytaVio.common;

import android.app.Application;
import android.content.Context;

import com.CytaVio.config.AppConfig;
import com.CytaVio.sdk.FuseSDK;

/**
 * SDK的Application，保存全局Context并初始化融合SDK
 */
public class LApplication extends Application {
    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        // Kept in a static so AppConfig.getSDKParams can read the config file without being handed
        // a Context.
        appContext = getApplicationContext();
        // Only the exact text "true" turns a switch on. A missing key leaves it off.
        AppConfig.isFusion = "true".equals(AppConfig.getSDKParams().getString("LSDK_FUSION"));
        AppConfig.FUSION_EXIT = "true".equals(AppConfig.getSDKParams().getString("LSDK_FUSION_EXIT"));
        // Runs after both fusion switches are set.
        FuseSDK.initAtApplication(this, getPackageName() + ".R");
    }

    public static Context getAppContext() {
        return appContext;
    }
}
