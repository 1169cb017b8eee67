package com.xh.xaisdk.model;

/**
 * Stand-in for the channel host's pay request (the host com.xh.xaisdk is not served).
 */
public class PayInfo {
    private String cpOrderId;
    private String productId;
    private String extraData;
    private String serverName;
    private String serverId;
    private String roleName;
    private String roleId;
    private int roleLevel;
    private int balance;
    private int vipLevel;
    private String guildName;

    public String getCpOrderId() {
        return cpOrderId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getExtraData() {
        return extraData;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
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

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getGuildName() {
        return guildName;
    }

    @Override
    public String toString() {
        return "PayInfo{" + "cpOrderId=" + cpOrderId + ", " +
                "productId=" + productId + ", " +
                "extraData=" + extraData + ", " +
                "serverName=" + serverName + ", " +
                "serverId=" + serverId + ", " +
                "roleName=" + roleName + ", " +
                "roleId=" + roleId + ", " +
                "roleLevel=" + roleLevel + ", " +
                "balance=" + balance + ", " +
                "vipLevel=" + vipLevel + ", " +
                "guildName=" + guildName + "}";
    }
}
