/*
 * Takes calls from the engine. popupLogin posts the SDK login to the UI thread using GameContext's
 * activity and SDK, which must both be set first. IsLoginSuccess reports GameContext.USER_LOGIN.
 */
package shell.jni;

import shell.gamelib.GameContext;

/**
 * The calls the C++ engine makes into Java.
 */
public class C2Java {
    /** Opens the channel SDK's login on the UI thread. */
    public static void popupLogin(final int type) {
        GameContext.CONTEXT.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameContext.SDK.login(GameContext.CONTEXT, type);
            }
        });
    }

    public static boolean IsLoginSuccess() {
        return GameContext.USER_LOGIN;
    }
}
