package com.xh.xaisdk.model;

import java.util.Map;

/**
 * Stand-in for the channel host's config (the host com.xh.xaisdk is not served): the channel's
 * entries, such as channel, gameId and gameKey.
 */
public class XaiSDKConfigInfo {
    private final Map<String, Object> sdkConfigMap;

    public XaiSDKConfigInfo(Map<String, Object> sdkConfigMap) {
        this.sdkConfigMap = sdkConfigMap;
    }

    public Map<String, Object> getSdkConfigMap() {
        return sdkConfigMap;
    }
}
