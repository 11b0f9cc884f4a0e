/*
 * Holds the game shell's process-wide static state. GameManager.onCreate fills in the activity and
 * a handler on its main looper, C2Java reads the activity, SDK and login flag from here, and
 * GameWebView.show records the open web view. A MSG_POPUP_LOGIN sent to HANDLER from any thread
 * ends up on the main thread as C2Java.popupLogin(0).
 */
package shell.gamelib;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import shell.jni.C2Java;
import shell.support.GameWebView;
import shell.thirdpart.FatigueSdk;
import shell.thirdpart.ThirdPartSdk;

/**
 * The game shell's shared state: the activity, its main-thread handler, the registered SDKs and
 * the channel and login flags.
 */
public class GameContext {
    /** Opens the login, sent once when the channel SDK has started. */
    public static final int MSG_POPUP_LOGIN = 10;

    /**
     * Null until GameManager.onCreate runs, and C2Java.popupLogin uses it unchecked, so the login
     * message must not be sent before then.
     */
    public static Activity CONTEXT;
    public static GameHandler HANDLER;
    public static ThirdPartSdk SDK;
    public static FatigueSdk FATIGUE_SDK;
    public static boolean SDK_INIT_SUCCESS = false;
    public static boolean SDK_INIT_FAIL = false;
    public static int CHANNEL_ID = 0;
    public static String CHANNEL_BI_KEY = "";
    public static String CHANNEL_SUB = "";
    public static String NEW_DEVICE_ID = "";
    /** A login is pending: set when it is asked for, cleared when the user is back. */
    public static boolean GAME_LOGIN = false;
    /** The user is logged in to the channel SDK. */
    public static boolean USER_LOGIN = false;
    public static GameWebView GAME_WEB_VIEW;

    /**
     * The shell's handler on the main thread.
     */
    public static class GameHandler extends Handler {
        public GameHandler(Looper looper) {
            super(looper);
        }

        public void sendMsg(int what) {
            sendEmptyMessage(what);
        }

        @Override
        public void handleMessage(Message msg) {
            // Every other message code is ignored, and login type 0 is always passed.
            if (msg.what == MSG_POPUP_LOGIN) {
                C2Java.popupLogin(0);
            }
        }
    }
}
