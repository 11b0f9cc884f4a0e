/*
 * Runs one init round: builds a switch config request from the project id, posts it as JSON, reads
 * the answer into a second config and, if its sign checks out, stores its customer URL and type in
 * SdkConfig before reporting success. A thrown error or a bad sign is logged and reported through
 * onInitFailed instead. The callback may be null, in which case the result is only stored or
 * logged.
 */
package com.peldevik.sdk.plug;

import android.content.Context;
import android.util.Log;

import com.peldevik.sdk.plug.config.SwitchConfig;
import com.peldevik.sdk.plug.util.SdkConfig;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/**
 * Fetches the plug's switch config, checks its sign and keeps its customer URL and type.
 */
class InitTask implements Runnable {
    private static final String SWITCH_URL = "https://plug.example/plug/switch";

    private final Context context;
    private final String projectId;
    private final CmgeInitResultIml resultCallback;

    InitTask(CmgePlugManager manager, Context context, String projectId, CmgeInitResultIml resultCallback) {
        this.context = context;
        this.projectId = projectId;
        this.resultCallback = resultCallback;
    }

    @Override
    public void run() {
        String reason;
        try {
            SwitchConfig config = new SwitchConfig(context, projectId);
            SwitchConfig answer = new SwitchConfig();
            // A body that is not JSON makes JSONObject throw, which ends in the catch just like a
            // network error.
            answer.fromJson(new JSONObject(post(config.toJson().toString())));
            if (answer.verifySign()) {
                SdkConfig.setCustomerUrl(context, answer.getCustomerUrl());
                SdkConfig.setType(context, answer.getType());
                if (resultCallback != null) {
                    resultCallback.onInitSuccess();
                }
                // Returning here keeps the failure log and callback below from running after a
                // success.
                return;
            }
            reason = "switch config sign mismatch";
        } catch (Exception e) {
            // The reason is the exception's toString, its class name and message.
            reason = String.valueOf(e);
        }
        Log.e("plug_lib", "init failed: " + reason);
        if (resultCallback != null) {
            resultCallback.onInitFailed(reason);
        }
    }

    private static String post(String json) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(SWITCH_URL).openConnection();
        try {
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            // The body is written before getInputStream, which sends the request and waits for the
            // answer; an HTTP error status makes getInputStream throw.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } finally {
            connection.disconnect();
        }
    }
}
