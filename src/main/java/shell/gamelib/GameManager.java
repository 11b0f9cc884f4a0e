/*
 * Forwards the activity's lifecycle for the game shell. onCreate publishes the activity and a
 * main-looper handler in GameContext. onStart and onStop pass through to the fatigue SDK when one
 * is registered, and the other callbacks only log. runOnGLThread queues tasks on one daemon thread
 * named GL_THREAD, so they run one at a time in the order given. onCreate must run before anything
 * uses GameContext.CONTEXT or HANDLER.
 */
package shell.gamelib;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Takes the activity's lifecycle for the game shell and runs tasks on the game's GL thread. The
 * renderer is not part of this build, so the GL thread is a plain thread owned here, and the calls
 * only the renderer would act on are just logged.
 */
public class GameManager {
    private static final String TAG = "GameManager";
    /**
     * Public so callers can tell which thread ran a task; the fatigue test matches the end of a
     * hint record against it.
     */
    public static final String GL_THREAD = "GLThread";
    private static final GameManager INSTANCE = new GameManager();

    private final ExecutorService glThread = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, GL_THREAD);
            // A daemon thread never keeps the process alive, which matters because this private
            // executor is never shut down.
            thread.setDaemon(true);
            return thread;
        }
    });

    private GameManager() {
    }

    public static GameManager getInstance() {
        return INSTANCE;
    }

    public void runOnGLThread(Runnable task) {
        glThread.execute(task);
    }

    public void onCreate(Activity activity) {
        Log.d(TAG, "onCreate");
        GameContext.CONTEXT = activity;
        // Bound to the activity's main looper, so its messages run on the UI thread whichever
        // thread sends them.
        GameContext.HANDLER = new GameContext.GameHandler(activity.getMainLooper());
    }

    public void onStart(Context context) {
        Log.d(TAG, "onStart");
        if (GameContext.FATIGUE_SDK != null) {
            GameContext.FATIGUE_SDK.onStart();
        }
    }

    public void onStop(Context context) {
        Log.d(TAG, "onStop");
        if (GameContext.FATIGUE_SDK != null) {
            GameContext.FATIGUE_SDK.onStop();
        }
    }

    public void onPause(Context context) {
        Log.d(TAG, "onPause");
    }

    public void onResume(Context context) {
        Log.d(TAG, "onResume");
    }

    public void onRestart(Context context) {
        Log.d(TAG, "onRestart");
    }

    public void onDestroy(Activity activity) {
        Log.d(TAG, "onDestroy");
    }

    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        Log.d(TAG, "onWindowFocusChanged " + hasFocus);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        Log.d(TAG, "onConfigurationChanged");
    }
}
