/*
 * Appends one encrypted, tagged log entry to the current local log file, as a Runnable meant to
 * run off the caller's thread. A new file gets the configured file header in front of its first
 * entry. Each entry is encrypted, then transformed, and ends with "&&" so that LogUploadTask can
 * split and decrypt the entries later.
 */
package com.brimemex.onesdk.onesdkcore.task;

import android.content.Context;
import android.text.TextUtils;

import com.brimemex.onesdk.onesdkcore.framework.OneSDKCore;
import com.brimemex.onesdk.onesdkcore.log.local.LogConfig;
import com.brimemex.onesdk.onesdkcore.log.local.LogFiles;
import com.brimemex.onesdk.onesdkcore.util.FileHelper;
import com.brimemex.onesdk.onesdkcore.util.LogCrypt;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

/**
 * LogWriter
 * <p>
 * 写日志
 */
public class LogWriter implements Runnable {

    private Context context;
    private String message;
    private String tag;

    public LogWriter(Context context, String tag, String msg) {
        this.context = context;
        this.message = msg;
        this.tag = tag;
    }

    @Override
    public void run() {
        // A null context, or an empty message or tag, writes nothing. Otherwise the entry looks
        // like "[tag]message".
        if (context != null && !TextUtils.isEmpty(message) && !TextUtils.isEmpty(tag)) {
            writeLog("[" + tag + "]" + message);
        }
    }

    private void writeLog(String content) {
        if (!LogConfig.isEnabled()) {
            return;
        }
        String sep = "\n";
        FileOutputStream outstream = null;
        try {
            String path = LogFiles.getLogFilePath(context);

            File file = new File(path);
            // The header is only put in front when the file had to be created. Otherwise entries
            // are separated by "\n\n".
            if (!file.exists() || file.isDirectory()) {
                FileHelper.prepareFile(file);
                file.createNewFile();

                sep = LogConfig.getFileHeader(context);

            }
            String entry = buildLogLine(content, sep);

            outstream = new FileOutputStream(file, true);
            OutputStreamWriter writer = new OutputStreamWriter(outstream, "utf-8");

            String cryptKey = OneSDKCore.getInstance().getCryptKey();
            int length = cryptKey.length();
            // Uses the last 16 characters of the crypt key, as LogUploadTask does when decrypting.
            // A shorter key throws, and the catch below skips the write.
            cryptKey = cryptKey.substring(length - 16, length);
            // The order, crypt then transform, is the reverse of the order LogUploadTask uses,
            // transform then crypt.
            entry = LogCrypt.transform(LogCrypt.crypt(entry, cryptKey));
            entry += "&&";
            writer.write(entry);
            writer.flush();
            outstream.flush();
            outstream.close();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closes the stream on the exception path as well.
            if (outstream != null) {
                try {
                    outstream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private String buildLogLine(String message, String sep) {
        return sep + "\n" + message;
    }


}
