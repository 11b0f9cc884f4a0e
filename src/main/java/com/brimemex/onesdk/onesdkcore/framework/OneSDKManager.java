package com.brimemex.onesdk.onesdkcore.framework;

import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKUserInfo;

import java.util.Map;

/**
 * Holds the OneSDK state that the game asks for.
 */
public class OneSDKManager {
    private static final OneSDKManager INSTANCE = new OneSDKManager();
    /** The role the game reported last; null before a role logs in and after it logs out. */
    private OneSDKUserInfo role;

    public static OneSDKManager getInstance() {
        return INSTANCE;
    }

    /**
     * The user id of the OneSDK session, empty before login.
     */
    public String onesdkGetUserId() {
        return OneSDKCore.getInstance().getSession().getUserId();
    }

    /** The logged-in user: the OneSDK session. */
    public OneSDKCore.Session getCurrentUser() {
        return OneSDKCore.getInstance().getSession();
    }

    public void onRoleCreate(OneSDKUserInfo info, Map<String, String> extra) {
        role = info;
    }

    public void onRoleLogin(OneSDKUserInfo info, Map<String, String> extra) {
        role = info;
    }

    public void onRoleLogout(OneSDKUserInfo info, Map<String, String> extra) {
        role = null;
    }

    public void onRoleUpdate(OneSDKUserInfo info, Map<String, String> extra) {
        role = info;
    }
}
