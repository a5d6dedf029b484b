/*
 * Forwards every broadcast it receives to the scheduler's Handler as MSG_UPLOAD, so the upload
 * work runs on that Handler's thread and not inside onReceive.
 */
package com.xiaomi.onetrack.schedule;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The flush's network receiver: on a network change it asks the scheduler to flush when online.
 */
public class UploadReceiver extends BroadcastReceiver {
    private final UploadScheduler scheduler;

    public UploadReceiver(UploadScheduler scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent is not examined; the handler that receives MSG_UPLOAD decides what to do.
        UploadScheduler.getHandler(scheduler).sendEmptyMessage(UploadScheduler.MSG_UPLOAD);
    }
}
