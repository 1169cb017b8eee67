/*
 * Adapts an activity's window to notched and plain screens. fitScreen asks NotchScreenManager to
 * let the window draw into the cutout, then its asynchronous callback picks fitLiuHaiFullScreen
 * for a notch or fitFullScreen otherwise. Both need a drawable named plusx_status_bg in the app's
 * own package and only log when it is absent. Both also call setNavigationBarColor and change
 * fitsSystemWindows on the first child of the content view.
 */
package com.CytaVio.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.smarx.notchlib.INotchScreen;
import com.smarx.notchlib.NotchScreenManager;

public class FitScreenUtils {

    public static void fitScreen(final Activity activity) {
        // Display-in-notch is set before the query, so either branch starts from a window allowed
        // to use the cutout.
        NotchScreenManager.getInstance().setDisplayInNotch(activity);
        NotchScreenManager.getInstance().getNotchInfo(activity, new INotchScreen.NotchScreenCallback() {
            @Override
            public void onResult(INotchScreen.NotchScreenInfo notchScreenInfo) {
                LLog.d("Is this screen notch? " + notchScreenInfo.hasNotch);
                if (notchScreenInfo.hasNotch) {
                    fitLiuHaiFullScreen(activity);
                    // The notch rectangles are only logged; the layout does not use them.
                    for (Rect rect : notchScreenInfo.notchRects) {
                        LLog.d("notch screen Rect =  " + rect.toShortString());
                    }
                } else {
                    fitFullScreen(activity);

                }

            }
        });
    }

    private static void fitFullScreen(Activity activity) {
        // The flags set later in this method replace those set by setNavigationBarColor, because
        // setSystemUiVisibility sets the whole value.
        setNavigationBarColor(activity);
        // getIdentifier returns 0 when no such drawable exists, which sends the method to the log
        // branch.
        int status_id = activity.getResources().getIdentifier("plusx_status_bg", "drawable", activity.getPackageName());
        if (status_id > 0) {
            // With false, the content lays out under the system bars instead of being padded away
            // from them.
            setFitsSystemWindows(activity, false);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            //取得Drawable
            Drawable drawable = activity.getResources().getDrawable(status_id);
            activity.getWindow().setBackgroundDrawable(drawable);
            //适配全面屏
            View decorView = activity.getWindow().getDecorView();
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            // Hides the status and navigation bars, lays the content out under them, and keeps
            // them hidden after a swipe shows them briefly.
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN;
            decorView.setSystemUiVisibility(uiOptions);
        } else {
            LLog.d("plusx_status_bg is not exist");
        }
    }

    private static void fitLiuHaiFullScreen(Activity activity) {
        int status_id = activity.getResources().getIdentifier("plusx_status_bg", "drawable", activity.getPackageName());
        if (status_id > 0) {
            // With true, the content is padded clear of the bars, so it stays out of the notch
            // area.
            setFitsSystemWindows(activity, true);
            //取消全屏，保留刘海区域
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                //适配刘海屏,保留刘海区域
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                // Short-edges mode lets the window extend into the cutout along the short edges of
                // the screen.
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                activity.getWindow().setAttributes(lp);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    setNavigationBarColor(activity);
                    Window window = activity.getWindow();
                    //由应用绘制系统栏背景
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    // A clear status bar shows the window background set next.
                    window.setStatusBarColor(Color.TRANSPARENT);
                    //设置背景
                    Drawable drawable = activity.getResources().getDrawable(status_id);
                    activity.getWindow().setBackgroundDrawable(drawable);
                    //隐藏导航栏
                    View decorView = activity.getWindow().getDecorView();
                    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                    // Only the navigation bar is hidden; this single flag replaces the layout
                    // flags set by setNavigationBarColor.
                    int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                    decorView.setSystemUiVisibility(uiOptions);
                }
            } else {
                //沉浸式状态栏
                StatusBarUtils.setColor(activity, status_id, 0);
                Drawable drawable = activity.getResources().getDrawable(status_id);
                activity.getWindow().setBackgroundDrawable(drawable);
            }
        } else {
            LLog.d("plusx_status_bg is not exist");
        }
    }

    public static void setFitsSystemWindows(Activity activity, boolean value) {
        // The first child of android.R.id.content is the layout set with setContentView, so
        // calling this before setContentView finds no child and does nothing.
        View mContentView = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        if (mContentView != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                mContentView.setFitsSystemWindows(value);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static void setNavigationBarColor(Activity activity) {
        Window window = activity.getWindow();
        //取消半透明导航栏
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        // These flags lay the content under the navigation bar and ask for dark navigation icons,
        // which suits the transparent bar set below.
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setNavigationBarColor(Color.TRANSPARENT);
    }

}
