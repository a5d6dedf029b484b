/*
 * Runs every queued task on one thread, strictly in submission order.
 */
package com.xiaomi.onetrack.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * The analytics SDK's worker thread for short background tasks, run in order.
 */
public class TaskExecutor {
    /**
     * With one thread, a slow task delays every task queued after it.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public static void execute(Runnable task) {
        EXECUTOR.execute(task);
    }

    public static Future<?> submit(Runnable task) {
        // submit keeps a task's exception inside the returned Future, while execute lets it reach
        // the worker thread.
        return EXECUTOR.submit(task);
    }
}
