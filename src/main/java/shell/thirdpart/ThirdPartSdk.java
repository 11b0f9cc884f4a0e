/*
 * Declares what a third-party channel SDK adapter must provide: SDK setup, login, payment, role
 * reporting, logout, customer-service and image-sharing calls, plus callbacks mirroring Activity
 * lifecycle, result, key, configuration, saved-state and permission events. Several take the
 * Activity explicitly, while the Bundle, permission, back and window callbacks receive none.
 */
package shell.thirdpart;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

public interface ThirdPartSdk {
    void initSDK(Activity activity);

    void login(Activity activity, int isChange);

    /**
     * The final modifier on userId binds only this declaration, so implementations may omit it;
     * the price is passed as an int.
     */
    void pay(Activity activity, final String userId, String userName, int price,
             String extension, int gameVersion);

    /**
     * Role level and role creation time are passed as strings, while benefit coin and VIP level
     * are ints.
     */
    void submitUserInfo(Activity activity, int type, String roleName, String roleId,
                        String roleLevel, String zoneName, int benefitCoin, int vipLevel,
                        String serverId, String roleCTime);

    void logout(Activity activity);

    void specialFunctionForChannel(String name,int infoIndex,String extendInfo);

    void onResume(Activity activity);

    void onPause(Activity activity);
	void onNewIntent(Activity activity, Intent intent);
	
	void onDestroy(Activity activity);

    void onActivityResult(Activity activity,int requestCode, int resultCode, Intent data);

    boolean onKeyDown(Activity activity, int keyCode, KeyEvent event);

    void onConfigurationChanged(Activity activity,Configuration newConfig);

    void onRestart(Activity activity);

    public void onStart(Activity activity);
    public void onStop(Activity activity);

    /**
     * 客服窗口
     */
    public void ShowKF(Activity activity,int item_id,int zone_id,String receiverName);

    /**
     * 分享图片
     */
    public void ShareImage(Activity activity, String title, String desc, String imageURL, byte shareType);

    void onBackPressed();
    void onDetachedFromWindow ();
    void onAttachedToWindow ();

    String getChannelId(Activity activity);
    
    void onSaveInstanceState(Bundle outstate);

    void onRestoreInstanceState(Bundle savedInstanceState);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onCreate(Bundle savedInstanceState);
    
	/**
	 * Unlike onActivityResult, this receives no Activity and returns a boolean to the caller.
	 */
	boolean handleActivityResult(int requestCode, int resultCode, Intent data);

}
