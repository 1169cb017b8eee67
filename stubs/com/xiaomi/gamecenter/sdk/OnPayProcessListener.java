package com.xiaomi.gamecenter.sdk;

/** Stand-in for Xiaomi's game SDK (a sign-in and billing service, not served). Code 0 is paid. */
public interface OnPayProcessListener {
    void finishPayProcess(int code);
}
