package com.brimemex.onesdk.onesdkcore.openonesdk;

import com.brimemex.onesdk.onesdkcore.IProguard;

/**
 * A game role as the game reports it: role id, zone (server) id, VIP level and level.
 */
public class OneSDKUserInfo implements IProguard {
    private final String roleId;
    private final int zoneId;
    private final String vip;
    private final String lv;

    public OneSDKUserInfo(String roleId, int zoneId, String vip, String lv) {
        this.roleId = roleId;
        this.zoneId = zoneId;
        this.vip = vip;
        this.lv = lv;
    }

    public String getRoleId() {
        return roleId;
    }

    public int getZoneId() {
        return zoneId;
    }

    public String getVip() {
        return vip;
    }

    public String getLv() {
        return lv;
    }
}
