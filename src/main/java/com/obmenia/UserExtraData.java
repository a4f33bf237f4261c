/*
 * Role data the game reports at stages such as server choice, role creation and entering the game.
 * The stage goes in dataType.
 */
package com.obmenia;

/** 游戏上报的角色数据；dataType 2 选服，3 创建角色，4 进入游戏 */
public class UserExtraData {

    /**
     * Left at 0 unless set. The example sets 4 after login.
     */
    private int dataType;
    private String serverID;
    private String serverName;
    private String roleID;
    private String roleName;
    /**
     * In seconds; stays 0 when the game never sets it.
     */
    private long roleCreateTime;
    /**
     * Kept as a string, such as "12".
     */
    private String roleLevel;

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getServerID() {
        return serverID;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    /** 秒 */
    public long getRoleCreateTime() {
        return roleCreateTime;
    }

    public void setRoleCreateTime(long roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }
}
