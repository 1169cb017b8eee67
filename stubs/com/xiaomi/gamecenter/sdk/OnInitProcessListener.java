package com.xiaomi.gamecenter.sdk;

import java.util.List;

/** Stand-in for Xiaomi's game SDK (a sign-in and billing service, not served). */
public interface OnInitProcessListener {
    void finishInitProcess(List<String> loginMethod, int gameConfig);

    void onMiSplashEnd();
}
