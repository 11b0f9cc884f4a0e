/*
 * Picks one local log file in the background, decrypts it and uploads it in chunks. doInBackground
 * sorts the log directory newest-first and picks either the newest or the second-newest file. It
 * reads the file, splits it on the "&&" entries that LogWriter writes, and decrypts each entry.
 * Text longer than 5000 characters is cut into pages. onPostExecute then runs on the main thread
 * and starts one LogSendTask for each page, passing the chosen file along.
 */
package com.brimemex.onesdk.onesdkcore.task;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.brimemex.onesdk.onesdkcore.framework.OneSDKCore;
import com.brimemex.onesdk.onesdkcore.log.local.LogFiles;
import com.brimemex.onesdk.onesdkcore.log.manager.LogType;
import com.brimemex.onesdk.onesdkcore.util.LogCrypt;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Comparator;

public class LogUploadTask extends AsyncTask<Void, Void, String[]> {
    /**
     * Largest number of decrypted characters sent in one upload.
     */
    private static final int MAX_SIZE = 5000;
    private Context context;
    private boolean preferNewest = false;
    /**
     * Set only after decryption succeeds, and passed to each LogSendTask, so every page refers to
     * the file it came from.
     */
    private File lastLogFile = null;

    public LogUploadTask(Context context, boolean preferNewest) {
        this.context = context;
        this.preferNewest = preferNewest;
    }

    @Override
    protected String[] doInBackground(Void... voids) {
        try {
            File path = LogFiles.getLogDir(context);
            // A missing directory, or a plain file where the directory should be, means there is
            // nothing to upload. A null result makes onPostExecute do nothing.
            if (path == null || !path.exists() || path.isFile()) {
                return null;
            }

            File[] logFiles = path.listFiles();
            if (logFiles != null && logFiles.length != 0) {
                File logFile = selectLogFile(sortByModifiedDesc(logFiles));
                if (logFile == null) {
                    return null;
                }

                String text = readFileContent(logFile);
                if (TextUtils.isEmpty(text)) {
                    return null;
                }

                // Decrypted text, not the raw file content, is what gets paged and uploaded.
                String decryptText = this.decryptContent(text);

                if (TextUtils.isEmpty(decryptText)) {
                    return null;
                }

                lastLogFile = logFile;

                long textLength = decryptText.length();
                if (textLength > MAX_SIZE) {
                    return splitContent(decryptText, textLength, MAX_SIZE);
                }

                return new String[]{decryptText};
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(String[] parts) {
        super.onPostExecute(parts);
        // Null and empty results both come from the early exits in doInBackground.
        if (parts == null || parts.length < 1) {
            return;
        }
        for (String content : parts) {
            uploadLog(content);
        }
    }

    private void uploadLog(String content) {
        try {
            // Each page is URL-encoded as UTF-8 before it is handed to its own LogSendTask.
            new LogSendTask(context, LogType.NORMAL, URLEncoder.encode(content, "UTF-8"), lastLogFile).execute();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * A directory gives "". A read error returns whatever lines were read before it.
     */
    private String readFileContent(File file) {

        if (file.isDirectory()) {
            Log.d("test", "The File doesn't not exist.");
            return "";

        } else {
            String text = "";
            try (InputStream instream = new FileInputStream(file)) {
                InputStreamReader inputreader = new InputStreamReader(instream);
                BufferedReader buffreader = new BufferedReader(inputreader);
                String line;
                // readLine drops line terminators, so the lines are joined with no separator.
                while ((line = buffreader.readLine()) != null) {
                    text += line;
                }
            } catch (FileNotFoundException e) {
                Log.d("test", "The File doesn't not exist.");
            } catch (IOException ex) {
                Log.d("test", ex.getMessage());
            }

            return text;
        }
    }

    /**
     * The page count comes from MAX_SIZE and the step from splitSize, and the caller passes
     * MAX_SIZE for both. Example: length 12000 gives 12000/5000 rounded up = 3 pages: [0,5000),
     * [5000,10000), [10000,12000); length 10000 gives 2 pages.
     */
    private String[] splitContent(String text, long length, int splitSize) {
        int pageSize = (int) ((length + MAX_SIZE - 1) / MAX_SIZE);
        long from = 0;
        long to = splitSize;
        String[] pages = new String[pageSize];
        for (int i = 0; i < pageSize; i++) {

            pages[i] = text.substring((int) from, (int) to);
            from += splitSize;
            to = from + splitSize;
            if (to > length) {
                to = length;
            }
        }

        return pages;
    }

    /**
     * Assumes the array is sorted newest-first. With files modified at 300, 200 and 100,
     * preferNewest picks 300 and otherwise 200. A single file is returned either way.
     */
    private File selectLogFile(File[] logFiles) {

        if (logFiles.length == 1) {
            return logFiles[0];
        }

        if (preferNewest) {
            return logFiles[0];
        } else {
            return logFiles[1];
        }
    }

    /**
     * Sorts the array in place by lastModified, newest first.
     */
    private File[] sortByModifiedDesc(File[] logFiles) {
        Arrays.sort(logFiles, new Comparator<File>() {
            @Override
            public int compare(File first, File second) {
                return compareByModifiedDesc(first, second);
            }

            public int compareByModifiedDesc(File first, File second) {
                return Long.compare(second.lastModified(), first.lastModified());
            }
        });
        return logFiles;
    }

    private String decryptContent(String text) {
        String content = "";
        try {
            // Entries are split on the same "&&" marker that LogWriter appends after each
            // encrypted entry.
            String[] logs = text.split("&&");
            for (String log : logs) {
                String cryptKey = OneSDKCore.getInstance().getCryptKey();
                int length = cryptKey.length();
                // The last 16 characters of the core crypt key are used, as in LogWriter. A
                // shorter key throws here, and the catch returns whatever was decrypted before it.
                cryptKey = cryptKey.substring(length - 16, length);
                String decodeLog = LogCrypt.transform(log);
                decodeLog = LogCrypt.crypt(decodeLog, cryptKey);
                content += decodeLog;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return content;

    }


}
