/*
 * Runs on the uploader's start and refreshes the global config at most once per handler.
 */
package com.xiaomi.onetrack.cache;

import com.xiaomi.onetrack.config.GlobalConfigManager;

/**
 * The uploader's first start: once per process, the global config is fetched when it is due.
 */
public class HandlerStartTask implements Runnable {
    private final RetryHandler handler;

    public HandlerStartTask(RetryHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        // compareAndSet lets only the first run on a given handler refresh; later or concurrent
        // runs find the flag set and do nothing.
        if (RetryHandler.getStarted(handler).compareAndSet(false, true)) {
            GlobalConfigManager.refreshIfNeeded();
        }
    }
}
