/*
 * Runs the global-config refresh check on whatever thread executes it, normally the SDK's single
 * worker thread.
 */
package com.xiaomi.onetrack.config;

/**
 * Fetches the global config when it is due.
 */
public class FetchConfigTask implements Runnable {

    @Override
    public void run() {
        GlobalConfigManager.refreshIfNeeded();
    }
}
