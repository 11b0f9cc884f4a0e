package com.brimemex.onesdk.onesdkcore.task;

import android.content.Context;
import android.os.AsyncTask;

import com.brimemex.onesdk.onesdkcore.framework.OneSDKCore;
import com.brimemex.onesdk.onesdkcore.log.manager.LogType;
import com.brimemex.onesdk.onesdkcore.net.DownloadParams;
import com.brimemex.onesdk.onesdkcore.net.LibNetworkUtil;
import com.brimemex.onesdk.onesdkcore.util.LogUtil;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Sends one part of a log file to the log server as a form POST; the part comes URL-encoded.
 */
public class LogSendTask extends AsyncTask<Void, Void, Integer> {
    private static final String TAG = LogSendTask.class.getSimpleName();
    private Context context;
    private LogType type;
    private String content;
    private File logFile;

    public LogSendTask(Context context, LogType type, String content, File logFile) {
        this.context = context;
        this.type = type;
        this.content = content;
        this.logFile = logFile;
    }

    @Override
    protected Integer doInBackground(Void... voids) {
        if (LibNetworkUtil.getInstance(context).getNetworkType() == -1) {
            return -1;
        }
        try {
            String body = "appId=" + OneSDKCore.getInstance().getAppId()
                    + "&uid=" + URLEncoder.encode(OneSDKCore.getInstance().getUid(), "UTF-8")
                    + "&type=" + type.name()
                    + "&file=" + URLEncoder.encode(logFile.getName(), "UTF-8")
                    + "&content=" + content;
            HttpURLConnection connection = (HttpURLConnection) new URL(DownloadParams.getLogUrl()).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            int code = connection.getResponseCode();
            connection.disconnect();
            return code;
        } catch (Exception e) {
            LogUtil.d(TAG, "log upload failed: " + e);
            return -1;
        }
    }
}
