/*
 * Drives MainActivity under Robolectric and checks what the engine's SDK calls pass on to the
 * channel SDK, as recorded in GDSDK.CALLS, and to the engine, as recorded in Java2C.CALLS. Each
 * test resets static state through MainActivityTest.freshProcess. The start helper then builds the
 * activity, runs what the start posted and clears GDSDK.CALLS, so the test's own calls begin at
 * index 0. submit fixes every argument but the event and three strings, so role level 30, VIP
 * level 2 and server "s1"/"Zone 1" show up in the asserted calls and in the customer page's
 * parameters. Events that hand work to the GL thread need drainGlThread before Java2C.CALLS is
 * read.
 */
package com.brimemex.sldsy;

import static com.brimemex.sldsy.MainActivityTest.count;
import static com.brimemex.sldsy.MainActivityTest.drainGlThread;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.util.Base64;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.brimemex.onesdk.onesdkcore.framework.OneSDKCore;
import com.gd.sdk.GDSDK;
import com.peldevik.sdk.plug.SlyxServicerActivity;
import com.peldevik.sdk.plug.util.SdkConfig;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;
import java.util.Arrays;
import java.util.List;

import shell.gamelib.GameContext;
import shell.jni.Java2C;
import standin.StandInServer;

/** The engine's channel SDK calls: user info events, pay and customer service. */
@RunWith(RobolectricTestRunner.class)
public class GameDreamerSDKTest {
    private Application app;
    private Activity activity;

    @Before
    public void setUp() {
        // Static fields outlive a single test in the same JVM, so they are cleared before anything
        // reads them.
        MainActivityTest.freshProcess();
        app = RuntimeEnvironment.getApplication();
    }

    private void start() {
        // setup runs create, start, postCreate, resume and visible in order; idling the main
        // looper afterwards runs the work those steps posted.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Drops the start's own channel SDK calls, such as its login, so later assertions can
        // index GDSDK.CALLS from 0.
        GDSDK.CALLS.clear();
    }

    /** submitUserInfo as the engine calls it (ThirdPartSdk's argument names). */
    private void submit(int event, String roleName, String roleId, String roleLevel) {
        // Going by the assertions in this class, the parameter named roleName carries the role id,
        // roleId carries the role name, and roleLevel carries a free string that event 6 uses as
        // the server code. The fixed 30 is the role level, 2 the VIP level, "s1" the server id and
        // "Zone 1" the server name.
        GameContext.SDK.submitUserInfo(activity, event, roleName, roleId, roleLevel, "Zone 1", 30, 2, "s1", "0");
    }

    private List<String> lastCalls(List<String> calls, int n) {
        // Returns a view backed by calls, not a copy. An n larger than calls.size() gives a
        // negative start index, and subList then throws.
        return calls.subList(calls.size() - n, calls.size());
    }

    @Test
    public void userInfoEventsReachTheChannelSdk() throws Exception {
        start();
        submit(1, "r1", "Hero", "");
        submit(2, "", "", "");
        submit(3, "", "", "");
        submit(7, "r1", "Hero", "");
        submit(9, "ev1", "", "");
        submit(9, "ev1", "v", "");
        // Six submissions give five calls, so one of events 2 and 3 records nothing. Event 9
        // passes a null map when its value is empty and otherwise maps the event name to the
        // value, as in {ev1=v}.
        assertEquals(Arrays.asList("gamedreamerNewRoleName r1 Hero", "gamedreamerStartGameForEventRecorded",
                "gamedreamerSaveRoleName r1 Hero 30", "gamedreamerEvent ev1 null", "gamedreamerEvent ev1 {ev1=v}"),
                GDSDK.CALLS);

        // 6: the server code is checked first, then the engine sends its login.
        submit(6, "", "", "S7");
        // The login request is sent to the engine from the GL thread, so that thread is drained
        // before Java2C.CALLS is read.
        drainGlThread();
        assertEquals("gamedreamerCheckServer {serverCode=S7}", GDSDK.CALLS.get(GDSDK.CALLS.size() - 1));
        assertTrue(Java2C.CALLS.get(Java2C.CALLS.size() - 1).startsWith("SendLoginReq()"));

        submit(10, "", "", "");
        // Event 10 must leave a dialog showing. With no dialog, getLatestDialog returns null and
        // the test fails on the call.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void memberCentreLogoutAndEvent11SwitchAccount() {
        start();
        submit(8, "", "", "");
        // Index 0 holds only because start cleared the record, so the member centre call is the
        // first one this test makes.
        assertEquals("gamedreamerMemberCenter", GDSDK.CALLS.get(0));
        for (int round = 1; round <= 2; round++) {
            if (round == 1) {
                // Round 1 triggers the member centre's logout callback, and round 2 sends engine
                // event 11. Both must end in the same way: a logout, then a login, and one
                // accountChange() to the engine.
                GDSDK.memberCenterLogout();
            } else {
                submit(11, "", "", "");
            }
            assertTrue(Java2C.CALLS.get(Java2C.CALLS.size() - 1).startsWith("accountChange()"));
            List<String> calls = lastCalls(GDSDK.CALLS, 2);
            assertTrue(calls.toString(), calls.get(0).startsWith("gamedreamerLogout ")
                    && calls.get(1).startsWith("gamedreamerLogin "));
        }
        // Exactly 2 proves each round sends a single accountChange() and that event 8 sends none.
        assertEquals(2, count(Java2C.CALLS, "accountChange()"));
    }

    @Test
    public void payStartsSinglePayAndReportsUnpaidAsFailure() {
        start();
        GameContext.SDK.pay(activity, "gem60", "Gems", 6, "1", 0);
        // The first pay comes back unpaid and is recorded with its item id as the only entry.
        assertEquals("gamedreamerSinglePay {proItemid=gem60} -> unpaid", GDSDK.CALLS.get(0));
        // From here singlePay reports paid, so the second identical pay takes the success branch.
        GDSDK.setPaid(true);
        GameContext.SDK.pay(activity, "gem60", "Gems", 6, "1", 0);
        StringBuilder outcomes = new StringBuilder();
        // Keeps the last two characters of each app-tagged log line that ends in one of the two
        // outcome words. The expected order follows the calls: the unpaid pay's failure word
        // first, then the paid pay's success word.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(BuildConfig.APPLICATION_ID)) {
            if (item.msg.endsWith("成功") || item.msg.endsWith("失败")) {
                outcomes.append(item.msg.substring(item.msg.length() - 2));
            }
        }
        assertEquals("失败成功", outcomes.toString());
    }

    @Test
    public void customerServiceOpensWithTheUserAndRole() throws Exception {
        StandInServer.start();
        start();
        // The plug's init fetches the customer URL in the background. The loop polls up to 100
        // times at 50 ms, about 5 s, and the next assert fails if the URL never arrives.
        for (int i = 0; i < 100 && SdkConfig.getCustomerUrl(app).isEmpty(); i++) {
            Thread.sleep(50);
        }
        String customerUrl = SdkConfig.getCustomerUrl(app);
        assertFalse(customerUrl.isEmpty());
        // The session is a process-wide singleton, so the user id is reset at the end of the test.
        OneSDKCore.getInstance().getSession().setUserId("u9");
        // Event 7 stores the role, and the customer page's userInfo reads it back below.
        submit(7, "r1", "Hero", "");
        GameContext.SDK.ShowKF(activity, 0, 0, "");

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(SlyxServicerActivity.class.getName(), opened.getComponent().getClassName());
        Activity kf = Robolectric.buildActivity(SlyxServicerActivity.class, opened).setup().get();
        // The page's WebView is expected as the first child of the activity's content view.
        WebView page = (WebView) ((ViewGroup) kf.findViewById(android.R.id.content)).getChildAt(0);
        String url = shadowOf(page).getLastLoadedUrl();
        assertTrue(url, url.startsWith(customerUrl));
        // The loaded URL is the customer URL followed by the URL-encoded Base64 of a UTF-8 JSON
        // object. Decoding therefore runs in reverse: URL-decode, then Base64, then JSON.
        JSONObject params = new JSONObject(new String(Base64.decode(
                URLDecoder.decode(url.substring(customerUrl.length()), "UTF-8"), Base64.DEFAULT), "UTF-8"));
        JSONObject user = params.getJSONObject("userInfo");
        assertEquals("u9", user.getString("userId"));
        assertEquals("r1", user.getString("roleId"));
        assertEquals("Hero", user.getString("roleName"));
        // roleLevel and vipLevel come back as the strings "30" and "2" from submit's fixed ints.
        assertEquals("30", user.getString("roleLevel"));
        assertEquals("2", user.getString("vipLevel"));
        assertEquals("s1", user.getString("serverId"));
        assertEquals("Zone 1", user.getString("serverName"));
        assertEquals(164, params.getJSONObject("gameInfo").getInt("id"));
        assertEquals("FL", params.getJSONObject("gameInfo").getString("game_name"));
        assertEquals("cmg", params.getString("channelName"));
        OneSDKCore.getInstance().getSession().setUserId("");
    }

    @Test
    public void customerServiceSaysWhenOfflineOrNotInitialised() {
        // The plug is initialised only with the channel SDK's first start: here it has started before.
        GameContext.SDK_INIT_SUCCESS = true;
        start();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // A null active network makes the device look offline. The earlier value is kept so the
        // same network can be restored.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        GameContext.SDK.ShowKF(activity, 0, 0, "");
        // Offline, ShowKF opens no page and only shows a toast.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("网络连接失败！", ShadowToast.getTextOfLatestToast());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        GameContext.SDK.ShowKF(activity, 0, 0, "");
        Intent opened = shadowOf(app).getNextStartedActivity();
        // create alone is enough: the page shows its toast and finishes while it is being created,
        // so isFinishing is already true.
        Activity kf = Robolectric.buildActivity(SlyxServicerActivity.class, opened).create().get();
        assertEquals("请初始化客服！", ShadowToast.getTextOfLatestToast());
        assertTrue(kf.isFinishing());
    }
}
