package com.CytaVio.common;

/**
 * 是否绑定手机号码的回调
 */
public interface IPhoneStateCallback {
    /**
     * A single flag is the only answer the call gives.
     */
    void phoneState(boolean isBind);
}
