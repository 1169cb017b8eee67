package com.CytaVio.common;

/**
 * 初始化回调
 */
public interface InitListener {
    /**
     * Both outcomes report plain text, with no status code.
     */
    void initSuccess(String msg);

    void fail(String error);
}
