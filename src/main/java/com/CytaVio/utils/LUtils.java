/*
 * Static helpers over Android system services and a private preferences file: network type, Wi-Fi
 * MAC address, app label, and the change-pay flag that init stores and later code reads back.
 */
package com.CytaVio.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

public class LUtils {
    private static final String PREFS = "lsdk";
    private static final String CHANGE_PAY = "change_pay";

    /**
     * Returns a new SDKParams on every call.
     */
    public static SDKParams getSDKParams(Context context) {
        return new SDKParams(context);
    }

    /**
     * "WIFI", "MOBILE" or "NONE".
     */
    public static String getNetWorkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        // Any connected network that is not Wi-Fi, such as ethernet, is reported as MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE";
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getMacAddress(Context context) {
        // Any failure, such as a missing service, yields an empty string instead of an exception.
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            return wifi.getConnectionInfo().getMacAddress();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * "1" makes the SDK's own pay screen be used; the value comes from the init reply.
     */
    public static String getChangePayState(Context context) {
        // Empty until an init reply has been saved.
        return prefs(context).getString(CHANGE_PAY, "");
    }

    public static void saveChangePayState(Context context, String state) {
        // apply() writes to disk asynchronously; the in-memory value is visible to readers at
        // once.
        prefs(context).edit().putString(CHANGE_PAY, state).apply();
    }

    public static String getAppName(Context context) {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
