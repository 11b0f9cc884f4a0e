/*
 * An immutable holder of user, role and server ids, which PushInfoStore writes to their own
 * preferences file.
 */
package com.tortatix.push.bean;

/**
 * User, role and server ids, kept for push reconnects.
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
