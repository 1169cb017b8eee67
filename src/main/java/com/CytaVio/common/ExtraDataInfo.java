package com.CytaVio.common;

/**
 * 角色信息实体类，scene_Id 为 enterServer、createRole 或 levelUp
 */
public class ExtraDataInfo {
    /**
     * Sent to the backend under the key sceneId, not scene_Id.
     */
    private String scene_Id;
    private String processId;
    private String roleId;
    private String roleTime;
    private String roleName;
    /**
     * level, balance, vip and power are numbers held as strings and sent as they are.
     */
    private String level;
    private String serverId;
    private String serverName;
    private String balance;
    private String vip;
    private String currency;
    private String power;
    /**
     * getExtDataParamsData does not send this field. It takes the user code as its own argument
     * instead.
     */
    private String userCode;

    public String getScene_Id() {
        return scene_Id;
    }

    public void setScene_Id(String scene_Id) {
        this.scene_Id = scene_Id;
    }

    public String getProcessId() {
        return processId;
    }

    public void setProcessId(String processId) {
        this.processId = processId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleTime() {
        return roleTime;
    }

    public void setRoleTime(String roleTime) {
        this.roleTime = roleTime;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getPower() {
        return power;
    }

    public void setPower(String power) {
        this.power = power;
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
        return "ExtraDataInfo{" + "scene_Id=" + scene_Id + ", " +
                "processId=" + processId + ", " +
                "roleId=" + roleId + ", " +
                "roleTime=" + roleTime + ", " +
                "roleName=" + roleName + ", " +
                "level=" + level + ", " +
                "serverId=" + serverId + ", " +
                "serverName=" + serverName + ", " +
                "balance=" + balance + ", " +
                "vip=" + vip + ", " +
                "currency=" + currency + ", " +
                "power=" + power + ", " +
                "userCode=" + userCode + "}";
    }
}
