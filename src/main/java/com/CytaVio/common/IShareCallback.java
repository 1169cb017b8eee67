package com.CytaVio.common;

/**
 * 分享回调
 */
public interface IShareCallback {
    /**
     * Failure carries a message, and success carries nothing.
     */
    void shareSuccess();

    void shareFail(String msg);
}
