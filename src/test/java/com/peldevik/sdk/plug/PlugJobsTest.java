/*
 * Checks the customer-service plug inside the app under Robolectric, against StandInServer and the
 * switch config served by PlugEndpoints. setUp starts the server, sets the endpoint's secret and
 * type, and clears SDK_INIT_SUCCESS so that starting MainActivity runs the plug's init. startApp
 * waits until SdkConfig holds the customer URL and then empties the queue of activities the start
 * opened, so each test sees only the pages it opens itself. The tests cover an init that refuses a
 * config signed with another secret, the customer page's file chooser, and the floating button
 * that opens the page with the role's info.
 */
package com.peldevik.sdk.plug;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;

import com.brimemex.sldsy.MainActivity;
import com.peldevik.sdk.plug.service.SlyxServiceView;
import com.peldevik.sdk.plug.ui.FloatingKfButton;
import com.peldevik.sdk.plug.util.SdkConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import support.MainLooper;
import org.robolectric.RuntimeEnvironment;


import shell.gamelib.GameContext;
import standin.PlugEndpoints;
import standin.StandInServer;

/** The customer-service plug: its init at start, the customer page and the floating button. */
@RunWith(RobolectricTestRunner.class)
public class PlugJobsTest {
    /**
     * The customer URL SdkConfig must hold once the app's start has kept a verified config.
     */
    private static final String URL = "https://plug.example/kf/164?p=";
    private Application app;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        // The secret PlugEndpoints signs the config with. initKeepsOnlyVerifiedSwitchConfig
        // changes it so the signature no longer matches.
        PlugEndpoints.secret = "YOUR_SWITCH_SECRET";
        PlugEndpoints.type = 1;
        // False makes MainActivity's start run the plug's init, which startApp waits on.
        GameContext.SDK_INIT_SUCCESS = false;
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void initKeepsOnlyVerifiedSwitchConfig() throws Exception {
        PlugEndpoints.secret = "another-secret";
        String[] result = new String[1];
        // Calls init directly with game id "164"; the callback's outcome lands in result[0].
        CmgePlugManager.getInstance().init(app, "164", new CmgeInitResultIml() {
            @Override
            public void onInitSuccess() {
                result[0] = "success";
            }

            @Override
            public void onInitFailed(String reason) {
                result[0] = reason;
            }
        });
        MainLooper.await(() -> result[0] != null);
        // The mismatch fails init with this reason, and no customer URL is kept from the refused
        // config.
        assertEquals("switch config sign mismatch", result[0]);
        assertEquals("", SdkConfig.getCustomerUrl(app));

        PlugEndpoints.secret = "YOUR_SWITCH_SECRET";
        // With the matching secret back in place, the app's own start keeps the URL.
        startApp();
        assertEquals(URL, SdkConfig.getCustomerUrl(app));
    }

    @Test
    public void customerPageFileChooserGetsResults() throws Exception {
        startApp();
        Intent intent = new Intent(app, SlyxServicerActivity.class).putExtra("USER_ROLE_INFO",
                new UserRoleInfo("u", "u", "u", "s1", "Zone 1", "Hero", "r9", "12", 3));
        SlyxServicerActivity page = Robolectric.buildActivity(SlyxServicerActivity.class, intent).setup().get();
        // The page's SlyxServiceView is expected as the first child of the content view.
        SlyxServiceView view = (SlyxServiceView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        Uri[][] chosen = new Uri[2][];
        WebChromeClient chrome = shadowOf(view).getWebChromeClient();
        chrome.onShowFileChooser(view, uris -> chosen[0] = uris, new Params());
        Uri file = Uri.parse("content://files/1");
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(file));
        // An OK result with data comes back as a one-element array.
        assertArrayEquals(new Uri[]{file}, chosen[0]);
        // Preset to an empty array, so the null read afterwards proves the callback ran with null
        // rather than not running at all.
        chosen[1] = new Uri[0];
        chrome.onShowFileChooser(view, uris -> chosen[1] = uris, new Params());
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent,
                Activity.RESULT_CANCELED, null);
        assertNull(chosen[1]);
    }

    @Test
    public void floatingButtonShowsOpensPageAndHides() throws Exception {
        Activity game = startApp();
        CmgePlugManager plug = CmgePlugManager.getInstance();
        // Read from the config that startApp waited for.
        assertTrue(plug.getYYVoiceSwitch(game));
        plug.showKf(game, 10, 20, new UserRoleInfo("u", "u", "u", "s1", "Zone 1", "Hero", "r9", "12", 3),
                "164", "game", "cmg");
        // The button is attached through posted work, so the looper is idled before the check.
        shadowOf(getMainLooper()).idle();
        FloatingKfButton button = FloatingKfButton.getInstance(game);
        assertTrue(button.isAttachedToWindow());

        long now = SystemClock.uptimeMillis();
        // Down at (5,5), then up 50 ms later at (6,6). The test expects this one-pixel move to
        // count as a tap that opens the page.
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 6, 6, 0));
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(SlyxServicerActivity.class.getName(), opened.getComponent().getClassName());
        // The role info passed to showKf travels to the page as the USER_ROLE_INFO parcelable.
        assertEquals("r9", ((UserRoleInfo) opened.getParcelableExtra("USER_ROLE_INFO")).getRoleId());

        plug.hideKf(game);
        // Detaching is also posted, so the looper is idled again before the check.
        shadowOf(getMainLooper()).idle();
        assertFalse(button.isAttachedToWindow());
    }

    /** Starts the app as a device would and waits for the plug's init to keep the customer URL. */
    private Activity startApp() throws Exception {
        Activity game = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainLooper.await(() -> !SdkConfig.getCustomerUrl(app).isEmpty());
        // getNextStartedActivity removes the activity it returns, so looping until null empties
        // the queue.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drop what the start itself opened
        }
        return game;
    }

    /** The page's file request. */
    private static class Params extends WebChromeClient.FileChooserParams {
        @Override
        public int getMode() {
            // MODE_OPEN asks for a single existing file.
            return MODE_OPEN;
        }

        @Override
        public String[] getAcceptTypes() {
            return new String[]{"*/*"};
        }

        @Override
        public boolean isCaptureEnabled() {
            return false;
        }

        @Override
        public CharSequence getTitle() {
            return null;
        }

        @Override
        public String getFilenameHint() {
            return null;
        }

        @Override
        public Intent createIntent() {
            return new Intent(Intent.ACTION_GET_CONTENT).setType("*/*");
        }
    }
}
