/*
 * Starts a background schedule, at most once per process, that uploads the stored events at the
 * interval taken from StatsCache. flush offers an immediate migrate-and-upload instead.
 */
package app.analytics.core.config.session;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import app.data.local.db.schema.EventUploadManager;
import app.stats.cache.StatsCache;

/**
 * The session's periodic upload: every upload interval (seconds) the stored events go out.
 */
public class AdCallback {
    private static AdCallback instance;

    private ScheduledExecutorService scheduler;

    public static synchronized AdCallback getInstance() {
        if (instance == null) {
            instance = new AdCallback();
        }
        return instance;
    }

    /**
     * The null check makes repeated calls do nothing, and the interval is read only on the first
     * call. The first upload waits one full interval. A fixed delay counts from the end of the
     * previous run, and an interval of zero or less makes scheduleWithFixedDelay throw
     * IllegalArgumentException.
     */
    public synchronized void start() {
        if (scheduler == null) {
            int interval = StatsCache.getInstance().getUploadInterval();
            scheduler = Executors.newSingleThreadScheduledExecutor();
            scheduler.scheduleWithFixedDelay(() -> EventUploadManager.getInstance().uploadEvents(),
                    interval, interval, TimeUnit.SECONDS);
        }
    }

    public void flush() {
        EventUploadManager.getInstance().flushEvents();
    }
}
