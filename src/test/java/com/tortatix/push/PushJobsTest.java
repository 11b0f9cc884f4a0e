/*
 * Exercises the push library: picking a supported vendor client, registering with the Xiaomi, vivo
 * and OPPO clients, turning vendor messages into the app's own broadcasts, talking to the push
 * server through PushApiClient, and storing PushSession info. Every outcome is read from
 * recorders. Captor, registered in setUp for the five ACTION_RECEIVE_ actions under the package's
 * PW_PUSH_PROCESS_MSG permission, collects the app broadcasts; Result and Listener collect the
 * callbacks. Broadcasts and server replies arrive later through the main looper or other threads.
 * Tests therefore idle the looper or use await, which waits with a bound and then demands an exact
 * count.
 */
package com.tortatix.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.tortatix.push.base.BaseSupportPushReceiver;
import com.tortatix.push.base.CommandCallback;
import com.tortatix.push.base.SupportPushClient;
import com.tortatix.push.base.SupportPushClientAgent;
import com.tortatix.push.base.command.PushCommand;
import com.tortatix.push.base.exception.PushException;
import com.tortatix.push.core.oppo.OppoPushClient;
import com.tortatix.push.core.oppo.PushMessageService;
import com.tortatix.push.core.vivo.VivoPushClient;
import com.tortatix.push.core.xiaomi.XiaomiPushClient;
import com.tortatix.push.request.PushApiClient;
import com.xiaomi.mipush.sdk.MiPushClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import support.MainLooper;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {
    /**
     * Suffixes of the broadcast actions the captor listens for; each is prefixed with
     * com.brimemex.push.ACTION_RECEIVE_ in setUp.
     */
    private static final String[] ACTIONS = {"NOTIFICATION", "NOTIFICATION_CLICK", "COMMAND_RESULT", "MESSAGE",
            "REGISTER_RESULT"};

    private Application app;
    private Activity activity;
    /**
     * A fresh captor per test, registered with the fresh application in setUp.
     */
    private final Captor captor = new Captor();

    /** The host's receiver of PushRepeater's broadcasts: records each as "kind:code:content". */
    public static class Captor extends BaseSupportPushReceiver<Object> {
        final List<String> got = new ArrayList<>();

        @Override
        public void onRegisterResult(Context context, int code, String token) {
            got.add("register:" + code + ":" + token);
        }

        @Override
        public void onReceiveNotification(Context context, PushCommand message) {
            // In the assertions below, the action slot holds the message id, as in
            // notification:1:news for message 1.
            got.add("notification:" + message.getAction() + ":" + message.getContent());
        }

        @Override
        public void onReceiveMessage(Context context, PushCommand message) {
            got.add("message:" + message.getAction() + ":" + message.getContent());
        }

        @Override
        public void onReceiveNotificationClick(Context context, PushCommand message) {
            got.add("click:" + message.getAction() + ":" + message.getContent());
        }

        @Override
        public void onReceiveCommandResult(Context context, PushCommand message) {
            // Command results record the result code rather than the action, as in
            // command:200:hero.
            got.add("command:" + message.getResultCode() + ":" + message.getContent());
        }
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // A plain Activity is enough as the host context for the clients.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        IntentFilter filter = new IntentFilter();
        for (String action : ACTIONS) {
            filter.addAction("com.brimemex.push.ACTION_RECEIVE_" + action);
        }
        // Not exported and guarded by the package's permission, so only broadcasts sent under that
        // permission from inside the app reach the captor.
        app.registerReceiver(captor, filter, app.getPackageName() + ".permission.PW_PUSH_PROCESS_MSG", null,
                Context.RECEIVER_NOT_EXPORTED);
        // The agent is a singleton, so it is reset before each test.
        SupportPushClientAgent.getInstance().reset();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the list has n entries (bounded). */
    private static void await(List<?> list, int n) throws InterruptedException {
        MainLooper.await(() -> list.size() >= n);
        // Reaching n is not enough: the list must hold exactly n, so one extra broadcast or
        // callback fails here with the list in the message.
        assertEquals(String.valueOf(list), n, list.size());
    }

    /**
     * Both success callbacks record "ok" and both failure callbacks record "failed:<code>", so one
     * list shows outcomes from the agent and from commands in order.
     */
    private static class Result implements SupportPushClientAgent.ResultCallback, CommandCallback {
        final List<String> got = new ArrayList<>();

        @Override
        public void onSuccess(SupportPushClient client) {
            got.add("ok");
        }

        @Override
        public void onFailed(int code, String error) {
            got.add("failed:" + code);
        }

        @Override
        public void onSuccess() {
            got.add("ok");
        }

        @Override
        public void onFailed(int code) {
            got.add("failed:" + code);
        }
    }

    // job 1

    @Test
    public void dispatchPassesASupportedClient() throws Exception {
        XiaomiPushClient client = new XiaomiPushClient(activity, "1001", "key");
        Result result = new Result();
        SupportPushClientAgent.getInstance().dispatch(activity, client, result);
        // Exactly one success and no failure.
        assertEquals("[ok]", result.got.toString());
    }

    @Test
    public void dispatchFailsWithTheCheckersCodes() throws Exception {
        Result result = new Result();
        SupportPushClientAgent agent = SupportPushClientAgent.getInstance();
        // The expected codes follow the dispatch order: a null context gives 10004, a null client
        // 10004, a vivo client on a non-vivo device 20001, and a package whose manifest lacks the
        // push entries 10002.
        agent.dispatch(null, new XiaomiPushClient(activity, "1", "k"), result);
        agent.dispatch(activity, null, result);
        // not a vivo device
        agent.dispatch(activity, new VivoPushClient(activity), result);
        agent.reset();
        // a package whose manifest lacks the push entries
        PackageInfo bare = new PackageInfo();
        bare.packageName = "com.example.bare";
        bare.applicationInfo = new ApplicationInfo();
        bare.applicationInfo.packageName = bare.packageName;
        shadowOf(app.getPackageManager()).installPackage(bare);
        // Anything that asks this context for its package name gets the bare package installed
        // above.
        Context other = new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "com.example.bare";
            }
        };
        agent.dispatch(other, new XiaomiPushClient(activity, "1", "k"), result);
        assertEquals("[failed:10004, failed:10004, failed:20001, failed:10002]", result.got.toString());

        try {
            // A client built with a null context makes start throw PushException with code 10005.
            agent.start(new XiaomiPushClient(null, "1", "k"));
            fail();
        } catch (PushException expected) {
            assertEquals(10005, expected.getCode());
        }
    }

    // job 2

    @Test
    public void xiaomiRegistersAndSetsTheAlias() throws Exception {
        XiaomiPushClient client = new XiaomiPushClient(activity, "1001", "key");
        client.execute();
        client.setAlias("hero");
        Result callback = new Result();
        // The callback is set only after execute and setAlias, yet it still gets the outcome,
        // because the result arrives when the looper is idled.
        client.setCallback(callback);
        idle();
        assertEquals("[ok]", callback.got.toString());
        // The register broadcast carries the Xiaomi SDK's reg id and code 200, followed by a
        // command result carrying the alias.
        assertEquals("[register:200:" + MiPushClient.getRegId(activity) + ", command:200:hero]",
                captor.got.toString());
    }

    @Test
    public void vivoRegistersOnAVivoDevice() throws Exception {
        Result callback = new Result();
        VivoPushClient client = new VivoPushClient(activity);
        // Checked before the manufacturer is set to vivo. The callback is set once before and once
        // after execute, and the expected outcomes are a failure with code 400 followed by a
        // success.
        client.isSupported(activity);
        client.setCallback(callback);

        ShadowBuild.setManufacturer("vivo");
        client.execute();
        client.setCallback(callback);
        idle();
        assertEquals("[failed:400, ok]", callback.got.toString());
        String regId = com.vivo.push.PushClient.getInstance(activity).getRegId();
        assertNotNull(regId);
        // the SDK's token update goes on as a register result too
        assertEquals(captor.got.toString(), 2, Collections.frequency(captor.got, "register:200:" + regId));
    }

    @Test
    public void oppoRegistersOnAnOppoDevice() throws Exception {
        ShadowBuild.setManufacturer("oppo");
        OppoPushClient client = new OppoPushClient(activity, "key", "secret");
        assertTrue(client.isSupported(activity));
        client.execute();
        // A second client with empty key and secret must produce register:400 with a null token,
        // after the first client's success.
        new OppoPushClient(activity, "", "").execute();
        Result callback = new Result();
        client.setCallback(callback);
        idle();
        assertEquals("[ok]", callback.got.toString());
        assertEquals(2, captor.got.size());
        // A successful OPPO token is 36 characters of lowercase hex and dashes.
        assertTrue(captor.got.get(0).matches("register:200:[0-9a-f-]{36}"));
        assertEquals("register:400:null", captor.got.get(1));
    }

    // job 3

    private void vendorBroadcast(String action, String type, String id, String content) {
        Map<String, String> extra = new HashMap<>();
        // One intent carries every extra name the vendor receivers might read: type, message_id as
        // a string and msg_id as a long, content, and the same map under extra and params holding
        // msgId "m-"+id. Long.parseLong means id must be numeric.
        extra.put("msgId", "m-" + id);
        // Casting to HashMap selects putExtra(String, Serializable) for the maps.
        app.sendBroadcast(new Intent(action).setPackage(app.getPackageName()).putExtra("type", type)
                .putExtra("message_id", id).putExtra("msg_id", Long.parseLong(id)).putExtra("content", content)
                .putExtra("extra", (HashMap<String, String>) extra).putExtra("params", (HashMap<String, String>) extra));
    }

    @Test
    public void xiaomiAndVivoReceiversTurnMessagesIntoBroadcasts() throws Exception {
        String mi = "com.xiaomi.mipush.RECEIVE_MESSAGE";
        vendorBroadcast(mi, "arrived", "1", "news");
        vendorBroadcast(mi, "pass_through", "2", "data");
        vendorBroadcast(mi, "clicked", "3", "open");
        String vivo = "com.vivo.pushclient.action.RECEIVE";
        vendorBroadcast(vivo, "arrived", "4", "news");
        vendorBroadcast(vivo, "transmission", "5", "data");
        vendorBroadcast(vivo, "clicked", "6", "open");
        await(captor.got, 6);
        // Notifications and messages keep the message id and content. A click takes its id from
        // the map, as in m-3, and the vivo click comes back with null content.
        assertEquals("[notification:1:news, message:2:data, click:m-3:open, "
                + "notification:4:news, message:5:data, click:m-6:null]", captor.got.toString());
        // a click brings the app forward
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.brimemex.sldsy.MainActivity", started.getComponent().getClassName());
        // The first click's intent must start MainActivity with FLAG_ACTIVITY_CLEAR_TOP set.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void oppoServiceTurnsMessagesIntoBroadcasts() throws Exception {
        Intent register = new Intent().putExtra("type", "command").putExtra("command", 12289)
                .putExtra("message_id", "7").putExtra("content", "reg-7");
        // A copy of the register intent with response_code 3 added; going by the assertion, it
        // turns the register result into code 400 with the same content.
        Intent failed = new Intent(register).putExtra("response_code", 3);
        Intent notice = new Intent().putExtra("type", "app").putExtra("message_id", "8").putExtra("content", "news");
        Intent data = new Intent().putExtra("type", "data").putExtra("message_id", "9").putExtra("content", "data");
        for (Intent intent : new Intent[] {register, failed, notice, data}) {
            // Each intent goes to a freshly created service through one startCommand.
            Robolectric.buildService(PushMessageService.class, intent).create().startCommand(0, 1);
        }
        await(captor.got, 4);
        assertEquals("[register:200:reg-7, register:400:reg-7, notification:8:news, message:9:data]",
                captor.got.toString());
    }

    // job 4

    private static class Listener implements PushSession.StatusListener, PushSession.ResultListener,
            PushSession.StartListener, PushSession.StopListener {
        final List<String> got = new ArrayList<>();

        public void onStatusError(int status) { got.add("statusError:" + status); }
        public void onStatusChanged() { got.add("status"); }
        public void onFailure(int errCode) { got.add("failure:" + errCode); }
        public void onSuccess(String result, String arg) { got.add("success:" + result + ":" + arg); }
        public void onStart() { got.add("start"); }
        public void onStartFailure(int errCode) { got.add("startFailure:" + errCode); }
        public void onStop() { got.add("stop"); }
        public void onStopFailure(int errCode) { got.add("stopFailure:" + errCode); }
    }

    private long lastSync() {
        // Reads the time of the last app-state report, or 0 when none is stored.
        return app.getSharedPreferences(Constants.PREFERENCE_SETTINGS, 0).getLong(Constants.PREFERENCE_DATA, 0);
    }

    @Test
    public void pushApiClientTalksToThePushServer() throws Exception {
        StandInServer.start();
        PushSession.getInstance().saveAppInfo(app, "app-42", "secret", app.getPackageName());
        PushSession.getInstance().saveDeviceInfo(app, "dev-1", "phone", "15", "1080x1920");
        Listener listener = new Listener();
        PushApiClient api = PushApiClient.getInstance();
        // Each call waits for its own callback before the next starts, so the four outcomes arrive
        // in call order.
        api.registerPush(app, listener);
        await(listener.got, 1);
        api.pullCertificate(app, 1, listener);
        await(listener.got, 2);
        Map<String, String> msg = new HashMap<>();
        msg.put("msgId", "m-1");
        api.sendReceipt(app, msg, listener);
        await(listener.got, 3);
        api.sendCallback(app, msg, listener);
        await(listener.got, 4);
        assertEquals("status", listener.got.get(0));
        // A certificate success carries "xm" followed by the app id, and a 36-character token.
        assertTrue(listener.got.get(1), listener.got.get(1).matches("success:xmapp-42:[0-9a-f-]{36}"));
        // A receipt reports through the stop listener and a click callback through the start
        // listener.
        assertEquals("[stop, start]", listener.got.subList(2, 4).toString());

        // Clearing the settings sets lastSync back to 0, so a positive value afterwards proves
        // reportAppState saved one.
        app.getSharedPreferences(Constants.PREFERENCE_SETTINGS, 0).edit().clear().commit();
        api.reportAppState(app);
        MainLooper.await(() -> lastSync() > 0);
    }

    @Test
    public void pushApiClientFailuresAbortOrRetryThenTerminate() throws Exception {
        StandInServer.start();
        PushSession.getInstance().saveDeviceInfo(app, "", "phone", "15", "1080x1920");
        PushSession.getInstance().saveAppInfo(app, "", "secret", app.getPackageName());
        Listener listener = new Listener();
        PushApiClient api = PushApiClient.getInstance();
        // the server refuses a request without app or device id (code 100, an abort code); the
        // calls without a listener end quietly
        api.registerPush(app, null);
        api.pullCertificate(app, 1, null);
        api.registerPush(app, listener);
        await(listener.got, 1);
        api.pullCertificate(app, 1, listener);
        await(listener.got, 2);
        assertEquals("[statusError:100, failure:100]", listener.got.toString());

        // no certificate for type 2 (code 400), and a receipt and a click from a device the
        // device-info upload never registered (code 300): retried three times, then terminated
        PushSession.getInstance().saveAppInfo(app, "app-42", "secret", app.getPackageName());
        PushSession.getInstance().saveDeviceInfo(app, "dev-unknown", "phone", "15", "1080x1920");
        Map<String, String> msg = new HashMap<>();
        msg.put("msgId", "m-2");
        // The three requests run together and end in any order, so their outcomes are sorted
        // before comparing, and the elapsed time is measured from here.
        long start = System.currentTimeMillis();
        api.pullCertificate(app, 2, listener);
        api.sendReceipt(app, msg, listener);
        api.sendCallback(app, msg, listener);
        await(listener.got, 5);
        List<String> ended = new ArrayList<>(listener.got.subList(2, 5));
        Collections.sort(ended);
        assertEquals("[failure:400, startFailure:300, stopFailure:300]", ended.toString());
        // The retries make the whole run last at least 3000 ms.
        assertTrue(System.currentTimeMillis() - start >= 3000);
    }

    // job 5

    @Test
    public void sessionInfoComesBackFromItsStore() {
        PushSession session = PushSession.getInstance();
        session.saveDeviceInfo(app, "dev-1", "phone", "15", "1080x1920");
        session.saveAppInfo(app, "app-42", "secret", "com.madnest.fl");
        // Clearing the in-memory copies makes the getters load both records back from
        // SharedPreferences.
        session.deviceInfo = null;
        session.appInfo = null;
        assertEquals("1080x1920", session.getDeviceInfo(app).getResolution());
        assertEquals("secret", session.getAppInfo(app).getAppClientSecret());
    }

    @Test
    public void sessionWithoutOrWithBadAppInfo() {
        PushSession session = PushSession.getInstance();
        session.appInfo = null;
        // With neither a cached copy nor stored app info, getAppInfo gives null.
        assertNull(session.getAppInfo(app));
        assertTrue(!session.checkAppInfo(null));
        // Stores only an app id, as an int; checkAppInfo must still report false for this
        // incomplete info.
        app.getSharedPreferences(Constants.PREFERENCE_APP_INFO, 0).edit().putInt(Constants.PREFERENCE_APP_ID, 7).commit();
        assertTrue(!session.checkAppInfo(app));
    }
}
