package com.CytaVio.common;

import com.CytaVio.utils.LLog;

/**
 * 用户监听，登出时收到 onLogout("logout")
 */
public class UserApiListenerInfo {
    /**
     * This default only logs. Override it to act on logout.
     */
    public void onLogout(Object token) {
        LLog.d("【callback logout to cp】");
    }
}
