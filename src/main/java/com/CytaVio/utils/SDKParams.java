package com.CytaVio.utils;

import android.content.Context;

import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Properties;

/**
 * The SDK's settings, read from assets/lsdk_config.properties. A Java system property of the same
 * name takes the place of the file's value, which is how a run points LSDK_BASE_URL elsewhere.
 */
public class SDKParams {
    public static final String CONFIG_FILE = "lsdk_config.properties";

    private final Properties properties = new Properties();

    public SDKParams(Context context) {
        // A missing or unreadable file is only logged, and every key then reads as "" unless a
        // system property sets it.
        try (Reader reader = new InputStreamReader(context.getAssets().open(CONFIG_FILE), "UTF-8")) {
            properties.load(reader);
        } catch (Exception e) {
            LLog.e("read " + CONFIG_FILE + " fail: " + e.getMessage());
        }
    }

    /**
     * Returns "" for a key that is not set anywhere.
     */
    public String getString(String key) {
        // The system property wins over the file, and the result is trimmed, so a value of only
        // spaces reads as "".
        return System.getProperty(key, properties.getProperty(key, "")).trim();
    }
}
