/*
 * Stand-in for the Gamedreamer channel SDK's game server entry (outside SDK, not available here).
 */
package com.gd.sdk.dto;

public class Server {
    private String serverCode = "";

    public Server() {
    }

    public Server(String serverCode) {
        this.serverCode = serverCode;
    }

    @Override
    public String toString() {
        return "Server(" + serverCode + ")";
    }
}
