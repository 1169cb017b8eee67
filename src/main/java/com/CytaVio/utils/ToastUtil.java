package com.CytaVio.utils;

import android.content.Context;
import android.widget.Toast;

import com.CytaVio.common.LApplication;

public class ToastUtil {

    /**
     * Without a context the toast is shown on the application context.
     */
    public static void toastMsg(Context context, String msg) {
        // Lets callers pass getActivity() from a fragment that may be detached.
        Toast.makeText(context != null ? context : LApplication.getAppContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
