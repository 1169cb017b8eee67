package com.xiaomi.gamecenter.sdk;

/**
 * Stand-in for Xiaomi's game SDK (a sign-in and billing service, not served): the role data a game submits.
 */
public class RoleData {
    private String level;
    private String roleId;
    private String roleName;
    private String serverId;
    private String serverName;
    private String zoneId;
    private String zoneName;

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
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

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    @Override
    public String toString() {
        return "RoleData{" + "level=" + level + ", " +
                "roleId=" + roleId + ", " +
                "roleName=" + roleName + ", " +
                "serverId=" + serverId + ", " +
                "serverName=" + serverName + ", " +
                "zoneId=" + zoneId + ", " +
                "zoneName=" + zoneName + "}";
    }
}
