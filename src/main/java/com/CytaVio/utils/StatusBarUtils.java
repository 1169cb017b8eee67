/*
 * Sets one opaque status bar colour, with each channel of color scaled by 1 - statusBarAlpha/255.
 */
package com.CytaVio.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.WindowManager;

/**
 * 沉浸式状态栏
 */
public class StatusBarUtils {

    /**
     * Colours the status bar, darkened by statusBarAlpha (0 keeps the colour, 255 is black).
     */
    public static void setColor(Activity activity, int color, int statusBarAlpha) {
        // For statusBarAlpha 128, a is about 0.498, so a red of 200 becomes 99.
        float a = 1 - statusBarAlpha / 255f;
        int red = (int) (Color.red(color) * a);
        int green = (int) (Color.green(color) * a);
        int blue = (int) (Color.blue(color) * a);
        // The window must draw system bar backgrounds, with translucent status off, for the colour
        // to show.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        activity.getWindow().setStatusBarColor(Color.argb(255, red, green, blue));
    }
}
