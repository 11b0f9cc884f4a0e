/*
 * Stand-in for the Gamedreamer channel SDK's signed-in user (outside SDK, not available here).
 */
package com.gd.sdk.dto;

public class User {
    private String userId = "";
    private String token = "";
    private String sessionId = "";

    public User() {
    }

    public User(String userId, String token, String sessionId) {
        this.userId = userId;
        this.token = token;
        this.sessionId = sessionId;
    }

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    public String getSessionId() {
        return sessionId;
    }
}
