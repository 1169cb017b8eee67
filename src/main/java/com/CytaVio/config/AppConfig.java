package com.CytaVio.config;

import com.CytaVio.common.LApplication;
import com.CytaVio.utils.LUtils;
import com.CytaVio.utils.SDKParams;

/**
 * The SDK's state of configuration: the game's app id and key, the init state, and the fusion
 * switches read from the config file by LApplication.
 */
public class AppConfig {
    /**
     * isFusion and FUSION_EXIT stay false until LApplication.onCreate reads the config.
     */
    public static boolean isInit = false;
    public static boolean isFusion = false;
    public static boolean FUSION_EXIT = false;

    /**
     * RequestParamsFactory sends appId in every request.
     */
    public static String appId = "";
    public static String appKey = "";

    /** Signs the calls made before init has given a token (init and the fusion login). */
    public static final String SECRETTOKEN = "lsdk_secret_token";
    /** The token the init reply gives; signs every call after init. */
    public static String EncryptToken = "";

    private static SDKParams sdkParams;

    /**
     * Loaded once, then cached. LApplication.onCreate must have run first, or there is no app
     * context to read from.
     */
    public static SDKParams getSDKParams() {
        if (sdkParams == null) {
            sdkParams = LUtils.getSDKParams(LApplication.getAppContext());
        }
        return sdkParams;
    }
}
