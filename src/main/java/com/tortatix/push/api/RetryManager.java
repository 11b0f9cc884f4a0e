/*
 * Keeps one retry task per tag on a shared single-threaded scheduled executor, reached through a
 * lazily created singleton. addWorker registers or reuses the task for a tag, installs the latest
 * listener and starts it, recreating the executor if an earlier removal shut it down. removeWorker
 * drops a tag and shuts the executor down once no tags remain. Submissions the executor rejects
 * run directly on the calling thread.
 */
package com.tortatix.push.api;

import com.tortatix.push.util.DebugLog;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 处理失败请求的工作队列
 */
public class RetryManager {
    private RejectedExecutionHandler rejectionHandler;
    private ScheduledExecutorService executor;// 定时器

    /**
     * Numbers retry threads upward from 1, with one counter shared by every executor this class
     * creates.
     */
    private static final ThreadFactory retryThreadFactory = new ThreadFactory() {
        private final AtomicInteger counter = new AtomicInteger(1);

        @Override
        public Thread newThread(final Runnable runnable) {
            return new Thread(runnable,
                              "ApiErrorRetryThread #" + counter.getAndIncrement());
        }
    };

    private static volatile RetryManager instance       = null;
    /**
     * Maps each tag to its task; every change happens inside the synchronized methods, so a tag
     * never gets two tasks.
     */
    private                 ConcurrentHashMap<String, RetryTask> workers;

    private RetryManager() {
        workers = new ConcurrentHashMap<>(16);
        rejectionHandler = new RetryRejectedHandler();
        executor = new ScheduledThreadPoolExecutor(1, retryThreadFactory,
                                                   rejectionHandler);
        DebugLog.debug("DEFAULT_THREAD_POOL_SIZE = 16");
    }

    public static synchronized RetryManager getInstance() {
        if (instance == null) {
            instance = new RetryManager();
        }
        return instance;
    }

    /**
     * 添加一个工作，同一标识的工作只会创建一次
     *
     * @param tag: 任务标识，作为HashMap的key
     * @param listener: 任务实体方法的回调
     */
    public synchronized void addWorker(final String tag, final OnExecuteListener listener) {
        // A null listener throws even when the tag would then be ignored, because this check runs
        // first.
        if (listener == null) {
            throw new IllegalArgumentException("OnExecuteListener must not be null ");
        }
        DebugLog.debug("addWorker " + tag);
        if (tag == null || "".equals(tag)) {
            DebugLog.debug("please set tag for retry Task");
            return;
        }

        if (workers == null) {
            workers = new ConcurrentHashMap<>(16);
        }
        // Shutdown happens only when the map empties, so every task created after this point uses
        // the new executor.
        if (!isExecutorAlive()) {
            DebugLog.debug("recreate ScheduledThreadPoolExecutor " + tag);
            executor = new ScheduledThreadPoolExecutor(1, retryThreadFactory,
                                                       rejectionHandler);
        }
        RetryTask worker = workers.get(tag);
        // A duplicate tag keeps its existing task, which gets the new listener and is started
        // again.
        if (worker == null) {
            worker = new RetryTask(tag, executor);
            workers.put(tag, worker);
        }
        worker.setListener(listener);
        worker.start();
    }

    /**
     * 删除指定的工作线程
     *
     * @param tag: key
     */
    public synchronized void removeWorker(String tag) {
        DebugLog.debug("removeRetryWorker " + tag);
        if (tag == null || "".equals(tag)) {
            return;
        }
        if (workers != null) {
            DebugLog.debug("removeRetryWorker size = " + workers.size());
            if (!workers.containsKey(tag)) {
                return;
            }
            workers.remove(tag);
            // After shutdown the executor takes no new submissions, and the next addWorker builds
            // a fresh one.
            if (workers.size() == 0 && isExecutorAlive()) {
                DebugLog.debug("task map is empty shutdown the thread pool ...");
                executor.shutdown();
            }
        }
    }

    private boolean isExecutorAlive() {
        return executor != null && !executor.isShutdown();
    }

    private static class RetryRejectedHandler
            implements RejectedExecutionHandler {
        @Override
        public void rejectedExecution(final Runnable r,
            final ThreadPoolExecutor executor) {
            // Only RetryTask submissions are handled; any other rejected runnable is dropped
            // without running.
            if (r instanceof RetryTask) {
                RetryTask worker = (RetryTask) r;
                // 被拒绝时直接调用run方法执行，不加入队列等待
                worker.setListener(worker.listener);
                // Runs the task synchronously on the thread that tried to submit it, for example
                // after the executor was shut down.
                worker.run();
            }
        }
    }

}
