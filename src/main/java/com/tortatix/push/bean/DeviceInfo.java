/*
 * A plain holder of the device id, name, system version and resolution. ApiRequest sends the id
 * with every call and the other three on register; PushInfoStore keeps all four.
 */
package com.tortatix.push.bean;

/**
 * Device info.
 */
public class DeviceInfo {
    private String deviceId;
    private String deviceName;
    private String sysVersion;
    private String resolution;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getSysVersion() {
        return sysVersion;
    }

    public void setSysVersion(String sysVersion) {
        this.sysVersion = sysVersion;
    }

    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }
}
