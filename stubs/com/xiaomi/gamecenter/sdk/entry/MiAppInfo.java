package com.xiaomi.gamecenter.sdk.entry;

/**
 * Stand-in for Xiaomi's game SDK (a sign-in and billing service, not served): the game's Xiaomi app id and key.
 */
public class MiAppInfo {
    private String appId;
    private String appKey;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }
}
