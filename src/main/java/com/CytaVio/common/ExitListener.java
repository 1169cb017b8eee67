package com.CytaVio.common;

/**
 * 退出回调
 */
public interface ExitListener {
    /**
     * These are the two outcomes of a quit request.
     */
    void ExitSuccess(String msg);

    void fail(String error);
}
