/*
 * Drives GameContext's FatigueSdk through role login, heartbeats, lifecycle pauses and logout
 * against the server StandInServer starts; FatigueEndpoints sets its keys, bans and faults and
 * logs each request. Results are read from DfgaPlatform events, Java2C call records where a hint
 * appears, and that request log. Time moves by idling Robolectric's main looper, while answers
 * arrive on other threads, hence MainLooper.await.
 */
package com.brimemex.fatigue;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.brimemex.fatigue.open.FatigueManageBaseInfo;
import com.brimemex.fatigue.open.FatigueManagerApi;
import com.brimemex.sldsy.MainActivity;
import com.tortatix.dfga.sdk.DfgaPlatform;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import support.MainLooper;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import shell.gamelib.GameContext;
import shell.gamelib.GameManager;
import shell.jni.Java2C;
import shell.thirdpart.FatigueSdk;
import standin.FatigueEndpoints;
import standin.StandInServer;

/** Anti-addiction through FatigueSDK as the engine calls it, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class FatigueJobsTest {
    private static final int GAME = 1001;
    private static final String KEY = "game-secret";

    private ActivityController<MainActivity> controller;
    private Activity activity;
    private FatigueSdk fatigue;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        FatigueEndpoints.GAME_KEYS.put(String.valueOf(GAME), KEY);
        FatigueEndpoints.FORBIDDEN.clear();
        // An interval of 1 makes each idled minute of looper time produce one heartbeat, which the
        // tests below count.
        FatigueEndpoints.interval = 1;
        // A status of 0 turns off the fault answers that fault() sets, so they never leak into the
        // next test.
        FatigueEndpoints.faultStatus = 0;
        // setup() takes MainActivity through create, start and resume, and GameContext.FATIGUE_SDK
        // is read only afterwards because that startup is what fills it.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        fatigue = GameContext.FATIGUE_SDK;
        clearRecords();
        fatigue.init(activity, "1.0.4", GAME, KEY, 7);
        shadowOf(getMainLooper()).idle();
        FatigueEndpoints.REQUESTS.clear();
    }

    @After
    public void tearDown() {
        if (fatigue != null) {
            fatigue.afterRoleLogout();
        }
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void continueBeatsEveryIntervalUntilStopOrLogout() throws Exception {
        fatigue.beforeRoleLogin(activity, "u1");
        fatigue.afterRoleLogin(activity, "u1", 3, "r1");
        // A request log entry reads the path, then "-> " and the answer code, so this waits for
        // one preLogin answered with 0 as well as the timer start for u1.
        MainLooper.await(() -> dfga("FatigueTimer", "status=1", "uid=u1") && answered("/sdkapi/preLogin -> 0") == 1);
        assertTrue(dfga("FatigueRoleLogin", "roleid=r1"));
        minutes(1);
        MainLooper.await(() -> answered("/sdkapi/heartbeat") == 1);
        String beat = FatigueEndpoints.REQUESTS.get(FatigueEndpoints.REQUESTS.size() - 1);
        assertTrue(beat, beat.startsWith("/sdkapi/heartbeat -> 0 ") && beat.contains("sign=")
                && beat.contains("userId=u1") && beat.contains("roleId=r1") && beat.contains("serverId=3"));
        minutes(1);
        MainLooper.await(() -> answered("/sdkapi/heartbeat -> 0") == 2);

        // Stopping must stop the timer: the count after the restart is then 3, not 6, proving no
        // beats ran in the three stopped minutes.
        controller.pause().stop();
        shadowOf(getMainLooper()).idle();
        assertTrue(dfga("FatigueTimer", "status=0"));
        minutes(3);
        clearRecords();
        controller.restart().resume();
        shadowOf(getMainLooper()).idle();
        assertTrue(dfga("FatigueTimer", "status=1"));
        minutes(1);
        MainLooper.await(() -> answered("/sdkapi/heartbeat") == 3);

        fatigue.afterRoleLogout();
        shadowOf(getMainLooper()).idle();
        assertTrue(dfga("FatigueRoleLogout", "uid=u1") && dfga("FatigueTimer", "status=0"));
        // Three idle minutes plus a short real sleep for any request still in flight must leave
        // the count at 3 after logout.
        minutes(3);
        Thread.sleep(200);
        assertEquals(3, answered("/sdkapi/heartbeat"));
        assertNull(hint());
    }

    @Test
    public void forbiddenRoleGetsHintThenLogoutAndForbiddingBeatHintsToo() throws Exception {
        // With u2 banned before login, the hint record must hold mode 1 and the reason as JSON and
        // end with "@" plus GL_THREAD, the thread it ran on; the SDK then logs the role out by
        // itself.
        FatigueEndpoints.FORBIDDEN.put("u2", "night time");
        fatigue.afterRoleLogin(activity, "u2", 3, "r2");
        MainLooper.await(() -> hint() != null);
        assertTrue(hint(), hint().startsWith("PopupFatigueHint(1, {") && hint().contains("\"bannedReason\":\"night time\"")
                && hint().endsWith("@" + GameManager.GL_THREAD));
        MainLooper.await(() -> dfga("FatigueRoleLogout", "uid=u2"));
        assertTrue(dfga("FatigueNotify", "bannedReason=night time"));

        fatigue.afterRoleLogin(activity, "u3", 3, "r3");
        MainLooper.await(() -> dfga("FatigueTimer", "status=1", "uid=u3"));
        Java2C.CALLS.clear();
        FatigueEndpoints.FORBIDDEN.put("u3", "time is up");
        minutes(1);
        MainLooper.await(() -> hint() != null);
        assertTrue(hint(), hint().contains("\"bannedReason\":\"time is up\""));
    }

    @Test
    public void errorPaths() throws Exception {
        FatigueEndpoints.GAME_KEYS.put(String.valueOf(GAME), "another-key");
        assertEquals("forbid", outcome("u4"));
        FatigueEndpoints.GAME_KEYS.put(String.valueOf(GAME), KEY);
        // A JSON error code lets the role play with no net-error event, while HTTP 500, an empty
        // body, a non-JSON body and a code-0 body missing its other fields all let it play but
        // raise FatigueNetworkError.
        assertEquals("continue", fault(200, "{\"code\":90001,\"message\":\"busy\"}"));
        assertEquals("continue, net error", fault(500, "down"));
        assertEquals("continue, net error", fault(200, ""));
        assertEquals("continue, net error", fault(200, "not json"));
        assertEquals("continue, net error", fault(200, "{\"code\":0}"));
    }

    @Test
    public void baseInfoAfterInit() throws Exception {
        FatigueManageBaseInfo after = FatigueManagerApi.INSTANCE.getFatigueManageBaseInfo();
        assertEquals(GAME, after.getAppId().longValue());
        assertTrue(dfga("FatigueInitSDK"));
        FatigueEndpoints.FORBIDDEN.put("u5", "under age");
        fatigue.beforeRoleLogin(activity, "u5");
        MainLooper.await(() -> FatigueManagerApi.INSTANCE.getFatigueManageBaseInfo().getStatus() == 1);
        assertEquals("under age", FatigueManagerApi.INSTANCE.getFatigueManageBaseInfo().getBannedReason());
        assertEquals("u5", FatigueManagerApi.INSTANCE.getFatigueManageBaseInfo().getUserId());
    }

    private String fault(int status, String body) throws Exception {
        FatigueEndpoints.faultBody = body;
        FatigueEndpoints.faultStatus = status;
        return outcome("u6");
    }

    /** Logs a role in and tells whether it was forbidden (the hint) or let play, and any net-error event. */
    private String outcome(String user) throws Exception {
        clearRecords();
        fatigue.afterRoleLogin(activity, user, 3, "r");
        // The timer start shows the login answer was handled; after idling the looper, a latch
        // task queued on the single GL thread opens only once every earlier task there, including
        // any hint, has run.
        MainLooper.await(() -> dfga("FatigueTimer", "status=1", "uid=" + user));
        shadowOf(getMainLooper()).idle();
        CountDownLatch gl = new CountDownLatch(1);
        GameManager.getInstance().runOnGLThread(gl::countDown);
        assertTrue(gl.await(5, TimeUnit.SECONDS));
        return (hint() != null ? "forbid" : "continue") + (dfga("FatigueNetworkError") ? ", net error" : "");
    }

    private static void clearRecords() {
        DfgaPlatform.getInstance().events.clear();
        Java2C.CALLS.clear();
    }

    private static String hint() {
        // Read under the list's own lock because hint records are added from the GL thread.
        synchronized (Java2C.CALLS) {
            for (String call : Java2C.CALLS) {
                if (call.startsWith("PopupFatigueHint")) {
                    return call;
                }
            }
        }
        return null;
    }

    private static boolean dfga(String... parts) {
        // Iterates a copy because events may be added meanwhile; an event matches only if it
        // contains every part, and an empty list gives false.
        for (String event : new ArrayList<>(DfgaPlatform.getInstance().events)) {
            boolean all = true;
            for (String part : parts) {
                all &= event.contains(part);
            }
            if (all) {
                return true;
            }
        }
        return false;
    }

    private static int answered(String prefix) {
        // Prefix matching lets "/sdkapi/heartbeat" count beats with any answer, while
        // "/sdkapi/heartbeat -> 0" counts only code-0 answers.
        List<String> requests = new ArrayList<>(FatigueEndpoints.REQUESTS);
        return (int) requests.stream().filter(r -> r.startsWith(prefix)).count();
    }

    private static void minutes(int minutes) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(minutes));
    }
}
