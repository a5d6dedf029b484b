/*
 * On any broadcast it receives, hands a StartupTask built with this receiver to TaskExecutor, so
 * onReceive returns at once.
 */
package com.xiaomi.onetrack.cache;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.xiaomi.onetrack.util.TaskExecutor;

/**
 * The uploader's network receiver: when the network changes, it restarts the uploads.
 */
public class ActionReceiver extends BroadcastReceiver {
    /**
     * Public so that a task holding this receiver can reach its handler.
     */
    public final RetryHandler retryHandler;

    public ActionReceiver(RetryHandler retryHandler) {
        this.retryHandler = retryHandler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        TaskExecutor.execute(new StartupTask(this));
    }
}
