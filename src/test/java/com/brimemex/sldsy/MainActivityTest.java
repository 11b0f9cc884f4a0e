/*
 * Drives MainActivity under Robolectric and checks its jobs from launch. These are: opening the
 * channel SDK login once per process, handing the account to the engine 800 ms later, forwarding
 * lifecycle and back-key calls, turning an accelerometer shake into one engine call, delivering
 * chosen files to the web page, and rechecking denied permissions. It also holds static helpers
 * that GameDreamerSDKTest shares: freshProcess clears flags and call records, drainGlThread blocks
 * until the GL thread has run what was queued, and count tallies recorded calls by prefix. Engine
 * calls are read from Java2C.CALLS, whose entries end with " @" and the running thread's name;
 * channel SDK calls are read from GDSDK.CALLS.
 */
package com.brimemex.sldsy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import com.gd.sdk.GDSDK;
import com.tortatix.dfga.sdk.DfgaPlatform;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.net.URLDecoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import shell.gamelib.GameContext;
import shell.gamelib.GameManager;
import shell.jni.Java2C;
import shell.support.GameWebView;
import shell.support.PermissionsManager;
import standin.FatigueEndpoints;
import standin.StandInServer;
import support.MainLooper;

/** The app's jobs from the start: login, lifecycle, shake, web page files, permissions, session. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private Application app;

    /** Resets the shell's and the stand-ins' static state, as a fresh process would have it. */
    static void freshProcess() {
        // With SDK_INIT_SUCCESS false, the next MainActivity start acts as the channel SDK's first
        // one. GameDreamerSDKTest sets it to true for the opposite case.
        GameContext.SDK_INIT_SUCCESS = false;
        // USER_LOGIN gates the shake, so it must start false and be set only by the login that the
        // start opens.
        GameContext.USER_LOGIN = false;
        GameContext.GAME_LOGIN = false;
        GameContext.GAME_WEB_VIEW = null;
        // The pending file callbacks are cleared so a test that checks them for null after a
        // result does not see one left by an earlier test.
        GameWebView.mUploadMessage = null;
        GameWebView.mFilePathCallback = null;
        PermissionsManager.DENIED.clear();
        Java2C.CALLS.clear();
        GDSDK.CALLS.clear();
        // Pays come back unpaid unless a test turns this on.
        GDSDK.setPaid(false);
    }

    /** Waits until the GL thread has run everything given to it so far. */
    static void drainGlThread() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        GameManager.getInstance().runOnGLThread(done::countDown);
        // The 5-second bound turns a stuck GL thread into a failed assertion rather than a hung
        // test, because await returns false on timeout.
        assertTrue(done.await(5, TimeUnit.SECONDS));
    }

    static long count(List<String> calls, String prefix) {
        // Locks the list itself while streaming it. This keeps out only writers that lock on the
        // same list.
        synchronized (calls) {
            return calls.stream().filter(c -> c.startsWith(prefix)).count();
        }
    }

    @Before
    public void setUp() {
        freshProcess();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void startOpensLoginOnceAndHandsTheAccountToTheEngine() throws Exception {
        // Login is opened as the activity is created; the rest of the start would move the clock.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", GameContext.CHANNEL_SUB);
        assertEquals(1, count(GDSDK.CALLS, "gamedreamerStart"));
        assertEquals(1, count(GDSDK.CALLS, "gamedreamerLogin"));
        assertTrue(GameContext.USER_LOGIN);

        // After 799 ms nothing has reached the engine; one more millisecond releases
        // setAccountString. The hand-off is therefore due exactly 800 ms after the start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(799));
        drainGlThread();
        assertEquals(Arrays.asList(), Java2C.CALLS);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        drainGlThread();
        String call = Java2C.CALLS.get(0);
        // The call reads setAccountString(<URL-encoded JSON>) @<GL thread>, and the JSON is cut
        // out between the opening parenthesis and the last ") @".
        assertTrue(call, call.startsWith("setAccountString(") && call.endsWith(") @" + GameManager.GL_THREAD));
        JSONObject login = new JSONObject(URLDecoder.decode(
                call.substring("setAccountString(".length(), call.lastIndexOf(") @")), "UTF-8"));
        String loginCall = GDSDK.CALLS.get(GDSDK.CALLS.size() - 1);
        // The account's userId must be the last word of the most recent channel SDK login call.
        assertEquals(loginCall.substring(loginCall.lastIndexOf(' ') + 1), login.getString("userId"));
        assertEquals("cmg", login.getString("pf"));
        assertEquals(2, login.getInt("os"));
        assertEquals("cmg", login.getString("pfSub"));
        // mac holds the ndid from DFGA's device info, not a network address.
        assertEquals(DfgaPlatform.getInstance().getDeviceInfo(app).get("ndid"), login.getString("mac"));
        assertEquals(Build.MODEL, login.getString("model"));
        assertEquals("", login.getString("pl"));
        assertFalse(login.getString("token").isEmpty());
        assertFalse(login.getString("sessionID").isEmpty());

        // A new activity starts the channel SDK again, but login is opened only the first time.
        controller.start().resume().visible().recreate();
        // recreate builds a second MainActivity in the same process, so static state such as
        // USER_LOGIN carries over between the two.
        assertEquals(2, count(GDSDK.CALLS, "gamedreamerStart"));
        assertEquals(1, count(GDSDK.CALLS, "gamedreamerLogin"));
    }

    @Test
    public void lifecycleReachesChannelSdkGameManagerAndFatigue() throws Exception {
        StandInServer.start();
        // The anti-addiction endpoints accept game 1001 only with this key, which must match the
        // one passed to init below.
        FatigueEndpoints.GAME_KEYS.put("1001", "game-secret");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // A role in game: the anti-addiction heartbeat follows the activity's start and stop.
        GameContext.FATIGUE_SDK.init(activity, "1.0.4", 1001, "game-secret", 7);
        GameContext.FATIGUE_SDK.afterRoleLogin(activity, "u-life", 3, "r1");
        // Waits until the heartbeat's first open is recorded; only then are the records cleared,
        // so they hold just the sequence below.
        MainLooper.await(() -> heartbeats().contains("open"));
        DfgaPlatform.getInstance().events.clear();
        GDSDK.CALLS.clear();
        controller.pause().stop().restart().resume();
        // The back key-down must be consumed. The expected list holds a single onBackPressed, so
        // the key-down itself records nothing.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        activity.onBackPressed();
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("onPause", "onStop", "onStart", "onResume", "onBackPressed",
                "onPause", "onStop", "onDestroy"), GDSDK.CALLS);
        // The heartbeat closes at the first stop, opens again at start, and closes at the final
        // stop: close, open, close.
        assertEquals(Arrays.asList("close", "open", "close"), heartbeats());
        // Ends the role's session and runs what that posts before the test returns.
        GameContext.FATIGUE_SDK.afterRoleLogout();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The anti-addiction heartbeat's opens and closes for the role, from its DFGA events. */
    private static List<String> heartbeats() {
        List<String> got = new ArrayList<>();
        // Loops over a copy of the event list. Only FatigueTimer events for u-life count; status=1
        // is taken as an open and anything else as a close.
        for (String event : new ArrayList<>(DfgaPlatform.getInstance().events)) {
            if (event.contains("FatigueTimer") && event.contains("uid=u-life")) {
                got.add(event.contains("status=1") ? "open" : "close");
            }
        }
        return got;
    }

    @Test
    public void shakeAfterLoginReachesTheEngineOnce() throws Exception {
        SensorManager manager = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // The sensor has to exist before setup, so the activity can find it and register its
        // listener.
        shadowOf(manager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        Robolectric.buildActivity(MainActivity.class).setup();
        Sensor sensor = manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        float[][] readings = {
                {0, 0, 0},       // first reading: no earlier one to compare with
                {100, 100, 0},   // a shake
                {0, 0, 0},       // under 100 ms after the last one
                {100, 100, 1},   // a small change: under the threshold
                {0, 0, 0},       // a shake, but no longer logged in
        };
        // Only reading 1 counts as a shake. Reading 0 has nothing to compare with, reading 2 comes
        // within 100 ms of the previous one, reading 3 changes too little, and reading 4 arrives
        // after logout.
        for (int i = 0; i < readings.length; i++) {
            if (i == 4) {
                GameContext.USER_LOGIN = false;
            }
            // 120 ms between readings keeps them past the 100 ms gap; reading 2 is sent at once,
            // so it falls inside it.
            if (i != 2) {
                Thread.sleep(120);
            }
            shadowOf(manager).sendSensorEventToListeners(
                    SensorEventBuilder.newBuilder().setSensor(sensor).setValues(readings[i]).build());
        }
        drainGlThread();
        // Exactly one onPhoneShake, run on the GL thread.
        assertEquals(Arrays.asList("onPhoneShake() @" + GameManager.GL_THREAD), Java2C.CALLS);
    }

    @Test
    public void chosenFilesReachThePendingWebPageCallback() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // show records the view in GAME_WEB_VIEW, which onActivityResult uses to reach the page's
        // pending callback.
        GameWebView view = GameWebView.show(activity, "https://api.example/page");
        assertEquals(view, GameContext.GAME_WEB_VIEW);
        WebChromeClient chrome = shadowOf(view).getWebChromeClient();
        List<Object> got = new ArrayList<>();
        // Each result is recorded as a list of URIs, or as null when the page gets null.
        ValueCallback<Uri[]> files = value -> got.add(value == null ? null : Arrays.asList(value));
        Uri a = Uri.parse("content://files/a");
        Uri b = Uri.parse("content://files/b");

        chrome.onShowFileChooser(view, files, null);
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(a));
        // A delivered result clears the pending callback, so a second result cannot reach it.
        assertNull(GameWebView.mFilePathCallback);

        chrome.onShowFileChooser(view, files, null);
        Intent several = new Intent();
        // Several files come back as ClipData items rather than data, and both items must reach
        // the callback in order.
        several.setClipData(new ClipData("files", new String[] {"*/*"}, new ClipData.Item(a)));
        several.getClipData().addItem(new ClipData.Item(b));
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, several);

        // A cancelled choice still answers the page, with null, as the last entry of the expected
        // list shows.
        chrome.onShowFileChooser(view, files, null);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                Activity.RESULT_CANCELED, null);
        assertEquals(Arrays.asList(Arrays.asList(a), Arrays.asList(a, b), null), got);

        // The older web views' single-file callback.
        List<Uri> single = new ArrayList<>();
        GameWebView.mUploadMessage = single::add;
        // Called directly with FILE_CHOOSER_REQUEST; the single-file callback gets the data URI
        // and is then cleared.
        activity.onActivityResult(GameWebView.FILE_CHOOSER_REQUEST, Activity.RESULT_OK, new Intent().setData(b));
        assertEquals(Arrays.asList(b), single);
        assertNull(GameWebView.mUploadMessage);
    }

    @Test
    public void permissionResultsReachPermissionsManager() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().onRequestPermissionsResult(1,
                new String[] {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO},
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        // Only the denied permission is kept; CAMERA was granted in the same result and is left
        // out.
        assertEquals(Arrays.asList(Manifest.permission.RECORD_AUDIO), new ArrayList<>(PermissionsManager.DENIED));

        // Granted in the settings meanwhile: checked again when the game comes back.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // onResume checks the denied permissions again and drops those now granted, which empties
        // the set.
        controller.pause().resume();
        assertTrue(PermissionsManager.DENIED.isEmpty());
    }

    @Test
    public void sessionBroadcastOpensLoginAgain() {
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(1, count(GDSDK.CALLS, "gamedreamerLogin"));
        // This session action must make the activity open login a second time; idling the looper
        // lets the receiver run.
        app.sendBroadcast(new Intent("com.gd.session.action"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, count(GDSDK.CALLS, "gamedreamerLogin"));
    }
}
