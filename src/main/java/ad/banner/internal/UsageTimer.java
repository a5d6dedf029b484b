/*
 * Counts whole seconds of elapsed realtime since a start mark, through one shared instance; init
 * moves the mark to now.
 */
package ad.banner.internal;

import android.os.SystemClock;

/**
 * The session timer: started when the key-value store is set up at start.
 */
public class UsageTimer {
    private static final UsageTimer timer = new UsageTimer();

    /**
     * Set when the class loads, so the count runs from first use even if init is never called.
     */
    private long startElapsed = SystemClock.elapsedRealtime();

    public static UsageTimer getTimer() {
        return timer;
    }

    public void init() {
        startElapsed = SystemClock.elapsedRealtime();
    }

    public int getSessionSeconds() {
        // Truncates to whole seconds: 2999 ms gives 2.
        return (int) ((SystemClock.elapsedRealtime() - startElapsed) / 1000);
    }
}
