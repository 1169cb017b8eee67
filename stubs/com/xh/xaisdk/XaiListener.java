package com.xh.xaisdk;

import com.xh.xaisdk.model.LoginCallbackInfo;

/**
 * Stand-in for the channel host's listener (the host com.xh.xaisdk is not served): what a
 * channel reports back to the host. Code 0 is success.
 */
public interface XaiListener {
    void onInit(int code, String msg);

    void onLogin(int code, LoginCallbackInfo info);

    void onLogout(int code);

    void onQuit();

    void onVerifyRealName(int code, String result);
}
