package com.brimemex.onesdk.onesdkcore.framework;

import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKUserInfo;

import java.util.Map;

/**
 * Holds the OneSDK state that the game asks for.
 */
public class OneSDKManager {
    private static final OneSDKManager INSTANCE = new OneSDKManager();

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

    // The role events: the analytics report them; the core keeps no role state.
    public void onRoleCreate(OneSDKUserInfo info, Map<String, String> extra) {
    }

    public void onRoleLogin(OneSDKUserInfo info, Map<String, String> extra) {
    }

    public void onRoleLogout(OneSDKUserInfo info, Map<String, String> extra) {
    }

    public void onRoleUpdate(OneSDKUserInfo info, Map<String, String> extra) {
    }
}
