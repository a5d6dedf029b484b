/*
 * Runnable whose run sets a volatile flag and whose stop clears it and cancels the stored future.
 * Volatile lets other threads read the flag without a lock. setFuture must be called before stop,
 * or there is nothing to cancel.
 */
package app.channel.core;

import java.util.concurrent.ScheduledFuture;

/**
 * The channel's refresh task while a login runs: each tick keeps its flag active, and
 * {@link #stop(boolean)} clears it and cancels the schedule.
 */
public class ActiveFlagHolder implements Runnable {
    private volatile boolean active;
    private ScheduledFuture future;

    public void setFuture(ScheduledFuture future) {
        this.future = future;
    }

    public boolean isActive() {
        return active;
    }

    @Override
    public void run() {
        active = true;
    }

    public void stop(boolean mayInterrupt) {
        active = false;
        if (future != null) {
            future.cancel(mayInterrupt);
        }
    }
}
