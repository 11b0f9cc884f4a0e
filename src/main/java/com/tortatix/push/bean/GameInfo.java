package com.tortatix.push.bean;

/**
 * 用户、角色、服务器信息，用于推送重连
 */
public class GameInfo {
    private final String userId;
    private final String roleId;
    private final String serverId;

    public GameInfo(String userId, String roleId, String serverId) {
        this.userId = userId;
        this.roleId = roleId;
        this.serverId = serverId;
    }

    public String getUserId() {
        return userId;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getServerId() {
        return serverId;
    }
}
