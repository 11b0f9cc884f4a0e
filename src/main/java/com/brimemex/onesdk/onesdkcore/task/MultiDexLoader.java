/*
 * Installs MultiDex on a single-thread executor and reports the result through LoadCallback.
 * loadMultiDex blocks until the install finishes. onSuccess is called from the worker thread
 * inside the task, while onFail is called on the caller's thread when the wait is interrupted or
 * the install throws.
 */
package com.brimemex.onesdk.onesdkcore.task;

import android.content.Context;
import android.util.Log;

import androidx.multidex.MultiDex;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MultiDexLoader {
    private static final String TAG = MultiDexLoader.class.getName();
    private Context context;
    private LoadCallback callback;

    public interface LoadCallback {
        void onSuccess();
        void onFail();
    }

    public MultiDexLoader(Context context, LoadCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * invokeAny waits for the only task, so this call does not return before MultiDex.install
     * finishes or fails.
     */
    public void loadMultiDex () {
        List<Callable<Void>> tasks = new ArrayList<Callable<Void>>();
        InstallTask installTask = new InstallTask();
        tasks.add(installTask);
        ExecutorService executor = Executors.newSingleThreadExecutor();
        try {
            // Returning here skips onFail, and the finally block still shuts the executor down.
            executor.invokeAny(tasks);
            return;
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } finally {
            executor.shutdown();
        }

        callback.onFail();
    }

    private class InstallTask implements Callable<Void> {

        public Void installMultiDex () {
            MultiDex.install(MultiDexLoader.this.context);
            Log.d(TAG, "LoadMutiDex done");
            // Runs on the executor thread, before invokeAny returns to the caller.
            callback.onSuccess();
            return null;
        }

        @Override
        public Void call() throws Exception {
            return installMultiDex();
        }
    }

}
