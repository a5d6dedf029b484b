/*
 * Wraps each received intent in an ActionIntentTask with this receiver and queues it on
 * TaskExecutor; the intent is not inspected here.
 */
package com.xiaomi.onetrack.cache;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.xiaomi.onetrack.util.TaskExecutor;

/**
 * The event store's receiver: an upload broadcast flushes the stored events off the main thread.
 */
public class EventProcessor extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        TaskExecutor.execute(new ActionIntentTask(this, intent));
    }
}
