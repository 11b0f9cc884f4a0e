/*
 * Collects common request parameters as a string-to-string map. The constructor seeds appId and
 * channelId, each setter turns its value into text under a fixed key, and getMap hands out the
 * map. Setting a key again overwrites the earlier value.
 */
package com.brimemex.fatigue.bean;

import java.util.HashMap;
import java.util.Map;

public class RequestCommon {
    private Map<String, String> requestMap;

    public RequestCommon(long appId, int channelId) {
        // Numbers are stored as text through String.valueOf, so an appId of 1001 is kept as
        // "1001".
        requestMap = new HashMap<>(10);
        requestMap.put("appId", String.valueOf(appId));
        requestMap.put("channelId", String.valueOf(channelId));
    }

    public void setPlatformId(int platformId) {
        requestMap.put("platformId", String.valueOf(platformId));
    }

    public void setAppVersion(String appVersion) {
        requestMap.put("appVersion", appVersion);
    }

    public void setSDKVersion(String sdkVersion) {
        requestMap.put("sdkVersion", sdkVersion);
    }

    public void setDeviceName(String deviceName) {
        requestMap.put("deviceName", deviceName);
    }

    public void setUdid(String udid) {
        requestMap.put("udid", udid);
    }

    public void setNdid(String ndid) {
        requestMap.put("ndid", ndid);
    }

    public void setServerId(int serverId) {
        requestMap.put("serverId", String.valueOf(serverId));
    }

    public void setUserId(String userId) {
        requestMap.put("userId", userId);
    }

    public void setRoleId(String roleId) {
        requestMap.put("roleId", roleId);
    }

    /**
     * Returns the text form of the server id, or null if setServerId was never called, as
     * HashMap.get gives for absent keys.
     */
    public String getServerId() {
        return requestMap.get("serverId");
    }

    public String getUserId() {
        return requestMap.get("userId");
    }

    public String getRoleId() {
        return requestMap.get("roleId");
    }

    public void setTimestamp(String timestamp) {
        requestMap.put("timestamp", timestamp);
    }

    public void setVersion(int version) {
        requestMap.put("version", String.valueOf(version));
    }

    /**
     * Returns the live map, not a copy, so edits by the caller change this object's parameters.
     */
    public Map<String, String> getMap() {
        return requestMap;
    }
}
