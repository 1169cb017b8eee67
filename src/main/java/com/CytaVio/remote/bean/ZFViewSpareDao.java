package com.CytaVio.remote.bean;

/**
 * 支付页面地址及订单号
 */
public class ZFViewSpareDao {
    /**
     * The page to open for paying orderId.
     */
    private String codeUrl;
    private String orderId;

    public String getCodeUrl() {
        return codeUrl;
    }

    public void setCodeUrl(String codeUrl) {
        this.codeUrl = codeUrl;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
