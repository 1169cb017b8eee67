package com.CytaVio.remote.bean;

/**
 * 充值记录：status 0 成功，1 失败
 */
public class ZFRecordDataDao {
    /**
     * amount and time are kept as the reply's raw text.
     */
    private String amount;
    private int status;
    private String orderId;
    private String time;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public int getStatus() {
        return status;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getTime() {
        return time;
    }
}
