/*
 * Declares anti-addiction hooks for init, start and stop, and before and after role login plus
 * after logout.
 */
package shell.thirdpart;

import android.content.Context;

/**
 * 防沉迷接口
 */
public interface FatigueSdk {
    void init(Context context,String gameAppId,int gameId,String gameVersion,int channelId);
    void onStart();
    void onStop();
    void beforeRoleLogin(Context context,String roleId);
    void afterRoleLogin(Context context,String rid,int level, String rolename);
    void afterRoleLogout();
}
