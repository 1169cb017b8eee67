package com.xh.xaisdk.utils;

import android.app.Activity;
import android.widget.Toast;

/**
 * Stand-in for the channel host's toast helper (the host com.xh.xaisdk is not served).
 */
public class ToastUtil {
    public static void show(Activity activity, String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }
}
