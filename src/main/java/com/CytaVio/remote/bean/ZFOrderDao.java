package com.CytaVio.remote.bean;

import com.CytaVio.common.PaymentInfo;

/**
 * 下单接口返回的订单，下单后补上游戏的支付信息（PaymentInfo 的各项）
 */
public class ZFOrderDao extends PaymentInfo {
    /**
     * The backend's order id, separate from the inherited billNo, which is the game's.
     */
    private String orderId;
    private String amount;
    private String subject;
    private boolean change;
    /**
     * The pay methods offered for this order. It is null when the reply has none.
     */
    private ZFTypeDao[] payType;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getSubject() {
        return subject;
    }

    public boolean isChange() {
        return change;
    }

    public ZFTypeDao[] getPayType() {
        return payType;
    }
}
