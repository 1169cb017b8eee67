package com.CytaVio.remote.bean;

/**
 * 初始化接口返回的数据：加密token和是否使用SDK充值界面
 */
public class FuseInitDao {
    private String encryptToken;
    /**
     * Kept as the raw string the init reply gives.
     */
    private String changePay;

    public String getEncryptToken() {
        return encryptToken;
    }

    public String getChangePay() {
        return changePay;
    }
}
