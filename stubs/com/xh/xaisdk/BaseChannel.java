package com.xh.xaisdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.xh.xaisdk.model.PayInfo;
import com.xh.xaisdk.model.SubmitInfo;
import com.xh.xaisdk.model.XaiSDKConfigInfo;

/**
 * Stand-in for the channel host's base class (the host com.xh.xaisdk is not served). It keeps
 * what the host hands a channel: the game's activity, the config and the host's listener. Every
 * other member is a hook that the channel overrides; here it does nothing.
 */
public abstract class BaseChannel {
    protected Activity mActivity;
    protected XaiSDKConfigInfo xaiSDKConfigInfo;
    protected XaiListener xailistener;

    /** The host hands the channel its config and listener before any other call. */
    public void setUp(XaiSDKConfigInfo config, XaiListener listener) {
        xaiSDKConfigInfo = config;
        xailistener = listener;
    }

    public String getChannelName() {
        return "";
    }

    public String getChannelVersion() {
        return "";
    }

    public String[] getConfigKeys() {
        return new String[0];
    }

    public boolean hadPlatformQuitUI() {
        return false;
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onCreate(Activity activity, Bundle savedInstanceState) {
        mActivity = activity;
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onRestart() {
    }

    public void onWindowFocusChanged(boolean hasFocus) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void sdkInit(Activity activity, boolean isUserOrder) {
        mActivity = activity;
    }

    public void login() {
    }

    public void pay(PayInfo info) {
    }

    public void logout() {
    }

    public void quit() {
    }

    public void submitUserInfo(SubmitInfo info) {
    }

    public void verifyRealName() {
    }
}
