package com.CytaVio.common;

/**
 * 支付实体类，游戏下单时填写
 */
public class PaymentInfo {
    /**
     * This is the game's own order number, and IPaymentCallback hands it back on success.
     */
    private String billNo;
    /**
     * getOrderParamsData sends each field below under its own name, except userCode.
     */
    private String productId;
    private String extraInfo;
    private String serverName;
    private String serverId;
    private String roleName;
    private String roleId;
    /**
     * level, balance and vip are held as strings and sent unchanged.
     */
    private String level;
    private String balance;
    private String currency;
    private String vip;
    private String partyName;
    /**
     * Not sent by getOrderParamsData, which sends its userId argument as userCode instead.
     */
    private String userCode;

    public String getBillNo() {
        return billNo;
    }

    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getPartyName() {
        return partyName;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    @Override
    public String toString() {
        // Lists every field, including userCode. Unset fields show as null.
        return "PaymentInfo{" + "billNo=" + billNo + ", " +
                "productId=" + productId + ", " +
                "extraInfo=" + extraInfo + ", " +
                "serverName=" + serverName + ", " +
                "serverId=" + serverId + ", " +
                "roleName=" + roleName + ", " +
                "roleId=" + roleId + ", " +
                "level=" + level + ", " +
                "balance=" + balance + ", " +
                "currency=" + currency + ", " +
                "vip=" + vip + ", " +
                "partyName=" + partyName + ", " +
                "userCode=" + userCode + "}";
    }
}
