/*
 * Sends SDK messages to Android's log under one tag; String.valueOf turns a null message into the
 * text "null".
 */
package com.CytaVio.utils;

import android.util.Log;

/**
 * SDK日志
 */
public class LLog {
    private static final String TAG = "LSDK";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
