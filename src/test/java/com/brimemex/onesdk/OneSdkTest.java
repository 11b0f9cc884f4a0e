/*
 * Exercises the OneSDK core against the server StandInServer starts: analytics events recorded by
 * DfgaPlatform, login and pay requests whose outcome reaches the channel listeners, channel user
 * info syncing, log upload and the multidex loader. Each test gets a fresh Robolectric activity
 * and a core initialised with the same ids and key. The listeners append to told, and login() and
 * pay() return its first entry. OneSdkEndpoints keeps what the server received, so syncing and
 * uploads are checked on the server side.
 */
package com.brimemex.onesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.brimemex.onesdk.analytics.InnerAnalyticsAPI;
import com.brimemex.onesdk.analytics.OneSDKAnalyticsAPI;
import com.brimemex.onesdk.analytics.OneSDKAnalyticsAPI.TortatixGameGetServerListEventStatus;
import com.brimemex.onesdk.analytics.OneSDKAnalyticsAPI.TortatixGameResDecEventStatus;
import com.brimemex.onesdk.analytics.OneSDKAnalyticsAPI.TortatixGameResReqEventStatus;
import com.brimemex.onesdk.analytics.OneSDKAnalyticsAPI.TortatixGameUpdateAssetEventStatus;
import com.brimemex.onesdk.onesdkcore.framework.IOneSDKChannelLogin;
import com.brimemex.onesdk.onesdkcore.framework.IOneSDKChannelPay;
import com.brimemex.onesdk.onesdkcore.framework.OneSDKCore;
import com.brimemex.onesdk.onesdkcore.locale.OneSDKLocalConfig;
import com.brimemex.onesdk.onesdkcore.log.local.LogConfig;
import com.brimemex.onesdk.onesdkcore.log.local.LogFiles;
import com.brimemex.onesdk.onesdkcore.net.DownloadParams;
import com.brimemex.onesdk.onesdkcore.onesdk.OneSDKContext;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKChannelUserInfo;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKUserInfo;
import com.brimemex.onesdk.onesdkcore.param.BaseLoginParams;
import com.brimemex.onesdk.onesdkcore.param.BaseOrderParams;
import com.brimemex.onesdk.onesdkcore.task.ChannelUserInfoRequest;
import com.brimemex.onesdk.onesdkcore.task.LogUploadTask;
import com.brimemex.onesdk.onesdkcore.task.LogWriter;
import com.brimemex.onesdk.onesdkcore.task.LoginRequest;
import com.brimemex.onesdk.onesdkcore.task.MultiDexLoader;
import com.brimemex.onesdk.onesdkcore.task.PayRequest;
import com.tortatix.dfga.sdk.DfgaPlatform;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import support.MainLooper;

import java.io.File;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import standin.OneSdkEndpoints;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class OneSdkTest {
    private Activity activity;
    /** What the channel was told, one "code msg" or "ok extra" a call. */
    private final List<String> told = new ArrayList<>();

    /**
     * Each login answer is recorded as "ok " plus the extra JSON, or as the code and message, so
     * login() can compare one string.
     */
    private final IOneSDKChannelLogin channelLogin = new IOneSDKChannelLogin() {
        @Override
        public void onOneSDKChannelLoginSucceed(String extra) {
            told.add("ok " + extra);
        }

        @Override
        public void onOneSDKChannelLoginFailed(int code, String msg) {
            told.add(code + " " + msg);
        }
    };

    /**
     * A paid order is recorded by its order id rather than extra, which is why pay results are cut
     * after "ok " to get the id.
     */
    private final IOneSDKChannelPay channelPay = new IOneSDKChannelPay() {
        @Override
        public void onOneSDKPayOrderSucceed(String extra, String orderId) {
            told.add("ok " + orderId);
        }

        @Override
        public void onOneSDKPayOrderFailed(int code, String msg) {
            told.add(code + " " + msg);
        }
    };

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        OneSDKContext.setGameActivity(activity);
        // Every test starts from these init values, and user ids returned by login start with
        // "7-", as the login test checks.
        OneSDKCore.getInstance().init(7, 11, 12, "key-0123456789abcdef");
        // Events raised by init are cleared so eventNames() lists only what the test itself
        // causes.
        DfgaPlatform.getInstance().events.clear();
    }

    /** Lets the answers in flight arrive. */
    private static void settle() throws InterruptedException {
        // A fixed wait of about 300 ms rather than a condition, used where a test must show that
        // nothing more arrives.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** A new instance, as the next start of the app builds it. */
    private static <T> T fresh(Class<T> type) throws Exception {
        // The private constructor is opened by reflection; the restart test relies on a new
        // instance still knowing which roles were already reported.
        Constructor<T> constructor = type.getDeclaredConstructor();
        constructor.setAccessible(true);
        return constructor.newInstance();
    }

    /** The names of the recorded DFGA events, as "task:name". */
    private static List<String> eventNames() {
        List<String> names = new ArrayList<>();
        for (String event : DfgaPlatform.getInstance().events) {
            // The name is the text before the first space, so an event with no space is returned
            // whole.
            names.add(event.split(" ")[0]);
        }
        return names;
    }

    private String login(String channelUid, String channelToken) throws Exception {
        told.clear();
        // told is cleared first so its first entry is this request's answer; the method returns
        // only once a listener has reported.
        new LoginRequest(activity, new BaseLoginParams(channelUid, channelToken, null), channelLogin).start();
        MainLooper.await(() -> !told.isEmpty());
        return told.get(0);
    }

    private String pay(int price) throws Exception {
        told.clear();
        // The first argument is the price, and pay(0) is the case the server rejects with HTTP
        // 400.
        new PayRequest(activity, new BaseOrderParams(price, "s1", "g1", "eg", null, "gems", "p1"), channelPay).start();
        MainLooper.await(() -> !told.isEmpty());
        return told.get(0);
    }

    /** Sets the active network, and returns the one before. */
    private static NetworkInfo setNetwork(NetworkInfo info) {
        // The manager comes from OneSDKContext's activity, the one the SDK checks, and passing
        // null makes it report no active network.
        ConnectivityManager cm = (ConnectivityManager) OneSDKContext.getGameActivity()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo before = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(info);
        return before;
    }

    @Test
    public void gameEventsReachDfgaOncePerRoleAcrossRestarts() throws Exception {
        OneSDKAnalyticsAPI api = fresh(OneSDKAnalyticsAPI.class);
        OneSDKUserInfo role = new OneSDKUserInfo("r1", 5, "2", "30");
        api.trackEventRoleCreate(role, "fe80::1", "9000");
        api.trackEventRoleCreate(role, "fe80::1", "9000");
        shadowOf(Looper.getMainLooper()).idle();
        // A second instance reporting the same role adds only its own initAppInfo, not another
        // Create_role.
        fresh(OneSDKAnalyticsAPI.class).trackEventRoleCreate(role, "fe80::1", "9000");
        api.trackEventRoleLoginError(role, "10.0.0.1", "9000", "E7", "refused");
        api.trackEventRoleUpdate(role);
        api.trackEventRoleLogout(role);
        api.tortatixGameGetServerListEvent(TortatixGameGetServerListEventStatus.ERROR, "u1", "404", "gone");
        api.tortatixGameResReqEvent(TortatixGameResReqEventStatus.BEGIN, "u2", null, null);
        api.tortatixGameUpdateAssetEvent(TortatixGameUpdateAssetEventStatus.ERROR, "u3", "500", "down");
        api.tortatixGameResDecEvent(TortatixGameResDecEventStatus.SUCCESS, null);
        api.tortatixTrackEvent("custom", null);
        api.logEvent("legacy", new HashMap());
        shadowOf(Looper.getMainLooper()).idle();

        // One role creation yields Create_role, roleLoginSDK and gameLoginCorrect, a server-list
        // or asset-update error also adds gameUpdateError, each instance starts with initAppInfo,
        // and game events use task 3.
        assertEquals(Arrays.asList("3:initAppInfo", "3:Create_role", "3:roleLoginSDK", "3:gameLoginCorrect",
                "3:initAppInfo", "3:roleLoginErrorSDK", "3:gameLoginError", "3:roleUpdateSDK", "3:roleLogoutSDK",
                "3:gameGetServerListError", "3:gameUpdateError", "3:gameResReqBegin", "3:gameUpdateAssetError",
                "3:gameUpdateError", "3:gameResDecSuccess", "3:custom", "3:legacy"), eventNames());
        List<String> events = DfgaPlatform.getInstance().events;
        assertTrue(events.get(1).contains("roleid=r1") && events.get(1).contains("serverid=5"));
        // An IPv6 host is bracketed before the port and an IPv4 host is not; error events append
        // code and message.
        assertEquals("3:gameLoginCorrect [fe80::1]:9000", events.get(3));
        assertEquals("3:gameLoginError 10.0.0.1:9000 E7 refused", events.get(6));
        // Index 10 is the gameUpdateError that follows the server-list error and repeats its url,
        // code and message.
        assertEquals("3:gameUpdateError u1 404 gone", events.get(10));
    }

    @Test
    public void sdkEventsReachDfgaUnderTheSdkTask() throws Exception {
        OneSDKCore.getInstance().getSession().setUserId("7-9");
        InnerAnalyticsAPI api = fresh(InnerAnalyticsAPI.class);
        // SDK events use task 2 and are asserted without idling the looper, so they are recorded
        // during the calls themselves.
        api.logInterfaceSDK("pay", new Object[]{null, 3});
        api.logNewUserLoginSDK();
        api.logLoginBeginSDK();
        api.logNetError("/api/login", "401", "-6");
        api.uploadNetCorrect("/api/order", "amount=1", 200, null);
        api.uploadNetError("/api/log", "p", "timeout", null);
        api.logLoginSuccessSDK();
        api.logStartSDK();
        api.logVersionSDK("4.5.1", "gd");
        api.logLogoutSDK();
        api.logStartGame();

        assertEquals(Arrays.asList("2:initAppInfo", "2:logInterfaceSDK", "2:New_Login", "2:loginBegin",
                "2:sdkNetworkError", "2:netCorrect", "2:netError", "2:loginSDK", "2:startSDK", "2:logVersionSDK",
                "2:logoutSDK", "2:startGame"), eventNames());
        String call = DfgaPlatform.getInstance().events.get(1);
        // The interface record holds the class of the Integer parameter, the session's user id and
        // versionCode 4.
        assertTrue(call, call.contains("name=pay") && call.contains("params=class java.lang.Integer")
                && call.contains("uid=7-9") && call.contains("versionCode=4"));
        // The first event still carries the version passed later to logVersionSDK.
        assertTrue(DfgaPlatform.getInstance().events.get(0).contains("taskVersion=4.5.1"));
    }

    @Test
    public void loginSetsTheSessionAndSyncsTheChannelUserInfo() throws Exception {
        OneSDKChannelUserInfo info = new OneSDKChannelUserInfo();
        info.setChannelUid("cu-login");
        info.setNickname("Nia");
        OneSDKCore.getInstance().getUserInfoManager().setChannelUserInfo(info);

        // The new-user flag is 1 on the first login and 0 on the next, printed as a decimal
        // number.
        assertEquals("ok {\"oneNewUserFlag\":1.0}", login("cu-login", "t1"));
        String uid = OneSDKCore.getInstance().getSession().getUserId();
        assertTrue(uid.startsWith("7-"));
        assertFalse(OneSDKCore.getInstance().getSession().getToken().isEmpty());
        assertTrue(eventNames().contains("2:New_Login"));
        // Syncing runs after the login answer, so the test waits for the server to record the
        // info, then checks it holds the logged-in user id and the nickname.
        MainLooper.await(() -> OneSdkEndpoints.channelUserInfos.stream().anyMatch(r -> r.toString().contains("cu-login")));
        assertTrue(OneSdkEndpoints.channelUserInfos.stream().anyMatch(r ->
                r.get("uid").getAsString().equals(uid) && r.get("nickname").getAsString().equals("Nia")));

        // a known user: no new-user event
        DfgaPlatform.getInstance().events.clear();
        assertEquals("ok {\"oneNewUserFlag\":0.0}", login("cu-login", "t2"));
        assertFalse(eventNames().contains("2:New_Login"));
    }

    @Test
    public void loginErrorsReachTheChannel() throws Exception {
        // A blank channel uid fails with 1001 before any request; no network fails with -1000 and
        // the locale's CORE_NET_ENV message.
        assertEquals("1001 channelUid missing", login("", "t1"));

        NetworkInfo network = setNetwork(null);
        assertEquals("-1000 " + OneSDKLocalConfig.getInstance().CORE_NET_ENV, login("cu-x", "t1"));
        setNetwork(network);

        assertTrue(DownloadParams.getLoginUrl().startsWith("https://onesdk.example/"));
        // An empty token is refused by the server: the auth failure reaches the channel as -10
        // with the Volley error class, moves the login url to the backup domain and raises
        // sdkNetworkError.
        assertEquals("-10 com.android.volley.AuthFailureError", login("cu-x", ""));
        assertTrue(DownloadParams.getLoginUrl().startsWith("https://onesdk-backup.example/"));
        assertTrue(eventNames().contains("2:sdkNetworkError"));
        // switchDomain() undoes that move so the next tests begin on the first domain again.
        DownloadParams.switchDomain();
    }

    @Test
    public void payKeepsTheOrderIdOnlyWhileTheLastOrderSucceeded() throws Exception {
        login("cu-pay", "t1");
        String result = pay(600);
        assertTrue(result, result.startsWith("ok O"));
        // The id after "ok " is the one the core keeps.
        assertEquals(result.substring(3), OneSDKCore.getInstance().getOrderInfo().getOrderId());

        OneSDKCore.getInstance().getSession().setToken("stale");
        // A token the server no longer accepts fails with 2001 and clears the kept order id to an
        // empty string.
        assertEquals("2001 invalid token", pay(600));
        assertEquals("", OneSDKCore.getInstance().getOrderInfo().getOrderId());

        NetworkInfo network = setNetwork(null);
        assertEquals("-1000 " + OneSDKLocalConfig.getInstance().CORE_NET_ENV, pay(600));
        setNetwork(network);

        // a rejected request (HTTP 400) fails with -20 and keeps the domain
        assertTrue(pay(0).startsWith("-20 "));
        assertTrue(DownloadParams.getPayUrl().startsWith("https://onesdk.example/"));
    }

    @Test
    public void channelUserInfoIsSentOnlyWhenExpiredOrChanged() throws Exception {
        OneSDKChannelUserInfo info = new OneSDKChannelUserInfo();
        info.setChannelUid("cu-sync");
        info.setEmail("a@example.com");
        OneSDKCore.getInstance().getUserInfoManager().setChannelUserInfo(info);
        login("cu-sync", "t1");
        // settle() gives any repeated send time to arrive, so the count of 1 checked at the end is
        // final.
        MainLooper.await(() -> synced("a@example.com") == 1);
        settle();

        // the same info again: not sent
        new ChannelUserInfoRequest(activity, info).start();
        // changed info while the login found the cache expired: sent
        OneSDKChannelUserInfo changed = info.cloneSelf();
        changed.setEmail("b@example.com");
        new ChannelUserInfoRequest(activity, changed).start();
        MainLooper.await(() -> synced("b@example.com") == 1);
        settle();

        // a new login within the server's expiry: the login sends nothing, and later changes wait
        OneSDKChannelUserInfo third = info.cloneSelf();
        third.setEmail("c@example.com");
        OneSDKCore.getInstance().getUserInfoManager().setChannelUserInfo(third);
        login("cu-sync", "t2");
        OneSDKChannelUserInfo fourth = info.cloneSelf();
        fourth.setEmail("d@example.com");
        new ChannelUserInfoRequest(activity, fourth).start();
        settle();
        // The counts cover all four sends: the unchanged info went once, and neither the info set
        // before the second login nor the change after it went at all.
        assertEquals(1, synced("a@example.com"));
        assertEquals(0, synced("c@example.com") + synced("d@example.com"));
    }

    @Test
    public void refusedChannelUserInfoIsNotCached() throws Exception {
        // the info names a channel user other than the one logged in: refused (2001)
        OneSDKChannelUserInfo info = new OneSDKChannelUserInfo();
        info.setChannelUid("cu-other");
        info.setEmail("refused@example.com");
        OneSDKCore.getInstance().getUserInfoManager().setChannelUserInfo(info);
        login("cu-refused", "t1");
        // The login sends the info and the server refuses it; settle() lets the refusal be handled
        // before the same info is tried again.
        MainLooper.await(() -> synced("refused@example.com") == 1);
        settle();
        // nothing was cached, so the same info is sent again
        new ChannelUserInfoRequest(activity, info).start();
        MainLooper.await(() -> synced("refused@example.com") == 2);
    }

    private static int synced(String email) {
        // Counts server records whose email field equals the argument, skipping records without
        // that field.
        return (int) OneSdkEndpoints.channelUserInfos.stream()
                .filter(r -> r.has("email") && r.get("email").getAsString().equals(email)).count();
    }

    @Test
    public void loggedEntriesComeBackDecryptedInParts() throws Exception {
        Context context = activity.getApplicationContext();
        // An entry under tag old is moved out of the current log file and dated one day back, so
        // later writes go to a new current file and the two uploads below can tell the files
        // apart.
        new LogWriter(context, "old", "o").run();
        File dir = LogFiles.getLogDir(context);
        File old = new File(dir, "old.log");
        assertTrue(new File(LogFiles.getLogFilePath(context)).renameTo(old));
        assertTrue(old.setLastModified(System.currentTimeMillis() - 86400000L));
        // 6000 characters plus header and tag exceed the 5000-character part size, so the upload
        // comes in two parts; the '&' here and in b&&c checks that the character passes through
        // unchanged.
        char[] big = new char[6000];
        Arrays.fill(big, 'x');
        big[5999] = '&';
        new LogWriter(context, "A", new String(big) + "\n中").run();
        new LogWriter(context, "B", "b&&c").run();
        // An entry with an empty tag is not uploaded, as the joined text shows.
        new LogWriter(context, "", "dropped").run();
        String header = LogConfig.getFileHeader(context);

        OneSdkEndpoints.logs.clear();
        new LogUploadTask(context, true).execute();
        MainLooper.await(() -> OneSdkEndpoints.logs.size() == 2);
        assertEquals(5000, OneSdkEndpoints.logs.get(0).length());
        // After the header, entries are joined by a blank line, each starting with its tag in
        // brackets, and the parts rebuild the text only when concatenated in order.
        assertEquals(header + "\n[A]" + new String(big) + "\n中\n\n[B]b&&c",
                OneSdkEndpoints.logs.get(0) + OneSdkEndpoints.logs.get(1));

        // With false the older file is sent instead of the current one.
        new LogUploadTask(context, false).execute();
        MainLooper.await(() -> OneSdkEndpoints.logs.size() == 3);
        assertEquals(header + "\n[old]o", OneSdkEndpoints.logs.get(2));
    }

    @Test
    public void multiDexLoaderCallsBack() {
        List<String> calls = new ArrayList<>();
        new MultiDexLoader(activity, new MultiDexLoader.LoadCallback() {
            @Override
            public void onSuccess() {
                calls.add("success");
            }

            @Override
            public void onFail() {
                calls.add("fail");
            }
        }).loadMultiDex();
        // No looper idling is needed: the callback runs within loadMultiDex, and only onSuccess is
        // called.
        assertEquals(Arrays.asList("success"), calls);
    }
}
