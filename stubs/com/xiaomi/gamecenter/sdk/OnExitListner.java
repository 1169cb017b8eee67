package com.xiaomi.gamecenter.sdk;

/** Stand-in for Xiaomi's game SDK (a sign-in and billing service, not served). Code 10001 is the player's yes to exit. */
public interface OnExitListner {
    void onExit(int code);
}
