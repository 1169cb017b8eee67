package com.xh.xaisdk.model;

import org.json.JSONObject;

/**
 * Stand-in for the channel host's role report (the host com.xh.xaisdk is not served). submitAction: 0 enter server, 1 create role, 2 level up, 3 exit.
 */
public class SubmitInfo {
    private int submitAction;
    private JSONObject others;
    private String roleId;
    private String roleCreateTime;
    private String roleName;
    private String roleLevel;
    private String vipLevel;
    private String serverId;
    private String serverName;
    private String power;

    public int getSubmitAction() {
        return submitAction;
    }

    public void setSubmitAction(int submitAction) {
        this.submitAction = submitAction;
    }

    public JSONObject getOthers() {
        return others;
    }

    public void setOthers(JSONObject others) {
        this.others = others;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleCreateTime() {
        return roleCreateTime;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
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

    public String getPower() {
        return power;
    }

    public void setPower(String power) {
        this.power = power;
    }
}
