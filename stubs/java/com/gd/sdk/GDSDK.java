/*
 * Stand-in for the Gamedreamer channel SDK (sign-in, billing, customer service, member centre),
 * an outside SDK that can't be had here. It records and prints each call. Sign-in gives a user
 * made from the device with a fresh token and session; billing answers unpaid unless a test sets
 * it with setPaid; the member centre is driven with memberCenterLogout.
 */
package com.gd.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.provider.Settings;

import com.gd.sdk.dto.Server;
import com.gd.sdk.dto.User;
import com.gd.sdk.listener.GamedreamerCheckServerListener;
import com.gd.sdk.listener.GamedreamerLoginListener;
import com.gd.sdk.listener.GamedreamerMemberBindListener;
import com.gd.sdk.listener.GamedreamerPayListener;
import com.gd.sdk.listener.GamedreamerStartListener;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class GDSDK {
    public static final int PAY_OK = 0;
    public static final int PAY_UNPAID = -1;
    /** The calls so far, oldest first. */
    public static final List<String> CALLS = Collections.synchronizedList(new ArrayList<String>());
    private static boolean paid = false;
    private static User user;
    private static GamedreamerMemberBindListener memberCenter;

    /** Makes the next payments succeed (or not); for tests only. */
    public static void setPaid(boolean value) {
        paid = value;
    }

    /** The user taps "log out" in the open member centre. */
    public static void memberCenterLogout() {
        if (memberCenter != null) {
            memberCenter.onLogout();
        }
    }

    public static void gamedreamerStart(Activity activity, GamedreamerStartListener listener) {
        record("gamedreamerStart");
        listener.onSuccess();
    }

    public static void gamedreamerLogin(Activity activity, GamedreamerLoginListener listener) {
        String androidId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        String userId = UUID.nameUUIDFromBytes(("gd|" + androidId).getBytes(StandardCharsets.UTF_8))
                .toString().replace("-", "").substring(0, 16);
        user = new User(userId, UUID.randomUUID().toString(), UUID.randomUUID().toString());
        record("gamedreamerLogin -> user " + userId);
        listener.onLogin(user, new Server());
    }

    public static void gamedreamerLogout(Activity activity) {
        record("gamedreamerLogout " + (user == null ? "" : user.getUserId()));
        user = null;
    }

    public static void gamedreamerCheckServer(Activity activity, HashMap<String, String> params,
                                              GamedreamerCheckServerListener listener) {
        record("gamedreamerCheckServer " + params);
        listener.onCheckServer(new Server(params.get("serverCode")));
    }

    public static void gamedreamerNewRoleName(Activity activity, String roleId, String roleName) {
        record("gamedreamerNewRoleName " + roleId + " " + roleName);
    }

    public static void gamedreamerSaveRoleName(Activity activity, String roleId, String roleName, String roleLevel) {
        record("gamedreamerSaveRoleName " + roleId + " " + roleName + " " + roleLevel);
    }

    public static void gamedreamerStartGameForEventRecorded(Activity activity) {
        record("gamedreamerStartGameForEventRecorded");
    }

    public static void gamedreamerEvent(Activity activity, String eventId, Map<String, Object> values) {
        record("gamedreamerEvent " + eventId + " " + values);
    }

    public static void gamedreamerMemberCenter(Activity activity, GamedreamerMemberBindListener listener) {
        record("gamedreamerMemberCenter");
        memberCenter = listener;
    }

    public static Dialog gamedreamerCs(Activity activity) {
        record("gamedreamerCs");
        return new AlertDialog.Builder(activity).setTitle("Customer service")
                .setMessage(user == null ? "Not signed in" : "User " + user.getUserId()).create();
    }

    public static void gamedreamerSinglePay(Activity activity, HashMap<String, String> params,
                                            GamedreamerPayListener listener) {
        record("gamedreamerSinglePay " + params + " -> " + (paid ? "paid" : "unpaid"));
        listener.onPayResult(paid, paid ? PAY_OK : PAY_UNPAID);
    }

    public static void onStart(Activity activity) {
        record("onStart");
    }

    public static void onResume(Activity activity) {
        record("onResume");
    }

    public static void onPause(Activity activity) {
        record("onPause");
    }

    public static void onStop(Activity activity) {
        record("onStop");
    }

    public static void onDestroy(Activity activity) {
        record("onDestroy");
    }

    public static void onBackPressed() {
        record("onBackPressed");
    }

    private static void record(String call) {
        CALLS.add(call);
        System.out.println("channel SDK <- GDSDK." + call);
    }
}
