package com.CytaVio.common;

/**
 * 支付成功回调，返回游戏的订单号
 */
public interface IPaymentCallback {
    /**
     * This is the game's billNo, not the backend's orderId.
     */
    void paySuccess(String billNo);
}
