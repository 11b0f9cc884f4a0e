/*
 * Bridges the game's FatigueSdk interface onto the FatigueManagerApi singleton: init, role login
 * and logout, and onStart and onStop are forwarded one to one. Only the two fobidGame callbacks
 * have a body. Both pass the service's base info to sendClientFatigueInfo, which shows the hint
 * through the native layer on the GL thread. All continueGame callbacks and the pre-login callback
 * are empty, so play that is allowed needs no action here.
 */
package com.brimemex.sldsy;

import android.content.Context;

import com.brimemex.fatigue.open.FatigueManageBaseInfo;
import com.brimemex.fatigue.open.FatigueManagerApi;
import com.brimemex.fatigue.open.IFatigueCheckCallback;
import com.brimemex.fatigue.open.IPreLoginCallback;
import com.brimemex.fatigue.open.IRoleCheckCallback;

import shell.gamelib.GameManager;
import shell.jni.Java2C;
import shell.thirdpart.FatigueSdk;

public class FatigueSDK implements FatigueSdk {

    @Override
    public void init(Context context, String appVersion, int gameId, String secretKey, int channelId) {
        FatigueManagerApi.INSTANCE.init(context, appVersion, gameId, secretKey, channelId,false,new IFatigueCheckCallback() {
            @Override
            public void continueGame(FatigueManageBaseInfo fatigueManageBaseInfo) {


            }

            @Override
            public void fobidGame(FatigueManageBaseInfo fatigueManageBaseInfo) {
                sendClientFatigueInfo(fatigueManageBaseInfo);

            }
        });
    }

    @Override
    public void beforeRoleLogin(Context context, String userId) {
        FatigueManagerApi.INSTANCE.beforeRoleLogin(context, userId, new IPreLoginCallback() {
            @Override
            public void getFatigueManageBaseInfo(FatigueManageBaseInfo fatigueManageBaseInfo) {

            }
        });
    }

    @Override
    public void afterRoleLogin(Context context, String userId, int serverId , String roleId) {
        FatigueManagerApi.INSTANCE.afterRoleLogin(context, userId, serverId, roleId, new IRoleCheckCallback() {
            @Override
            public void continueGame() {

            }

            @Override
            public void fobidGame() {

                // The base info is fetched from the API and snapshotted before afterRoleLogout is
                // called on the same API, so the role is logged out of the fatigue service only
                // after the hint data is taken.
                sendClientFatigueInfo(FatigueManagerApi.INSTANCE.getFatigueManageBaseInfo());
                FatigueManagerApi.INSTANCE.afterRoleLogout();
            }
        });
    }

    @Override
    public void afterRoleLogout() {
        FatigueManagerApi.INSTANCE.afterRoleLogout();
    }

    @Override
    public void onStart() {
        FatigueManagerApi.INSTANCE.onStart();
    }

    @Override
    public void onStop() {
        FatigueManagerApi.INSTANCE.onStop();
    }

    /**
     * Copies the status and the toString text on the calling thread into finals, so the GL-thread
     * task carries only those two values and never touches baseInfo. baseInfo must be non-null.
     */
    private void sendClientFatigueInfo(FatigueManageBaseInfo baseInfo) {

        final int status = baseInfo.getStatus();
        final String infoStr = baseInfo.toString();
        GameManager.getInstance().runOnGLThread(new Runnable(){
            @Override
            public void run() {
                Java2C.PopupFatigueHint(status,infoStr);
            }
        });
    }

}
