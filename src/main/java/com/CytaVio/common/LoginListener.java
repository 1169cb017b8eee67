package com.CytaVio.common;

/**
 * 登录回调，成功时返回 LoginMessageInfo
 */
public interface LoginListener {
    /**
     * token is typed Object, so the game must cast it.
     */
    void loginSuccess(Object token);

    void fail(String fail);
}
