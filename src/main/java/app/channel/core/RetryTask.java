/*
 * Runnable meant for repeated scheduling: setTriggered(true), called from any thread, requests one
 * check, and the next run performs it.
 */
package app.channel.core;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A periodic task that runs its check once per trigger: each run looks at the trigger and,
 * if it was set, clears it and calls the callback.
 */
public class RetryTask implements Runnable {
    private final AtomicBoolean triggered = new AtomicBoolean();
    private volatile CheckCallback callback;
    private ScheduledFuture future;

    public void setFuture(ScheduledFuture future) {
        this.future = future;
    }

    public void setCallback(CheckCallback callback) {
        this.callback = callback;
    }

    public void setTriggered(boolean value) {
        triggered.set(value);
    }

    @Override
    public void run() {
        // compareAndSet tests and clears the flag in one step. Several triggers between two runs
        // therefore yield one check, and a trigger set during a check is kept for the next run.
        if (triggered.compareAndSet(true, false) && callback != null) {
            callback.onCheck();
        }
    }
}
