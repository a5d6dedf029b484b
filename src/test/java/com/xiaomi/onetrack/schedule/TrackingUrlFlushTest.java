/*
 * Checks EventDatabase.isIntervalElapsed, which takes the current time, the last try time and the
 * retry count and decides whether a failed tracking URL may be tried again.
 */
package com.xiaomi.onetrack.schedule;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.xiaomi.onetrack.database.EventDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The flush of tracking URLs. It starts on the event store's upload broadcast, whose actions
 * are hidden (EventCache 58-59), and would stop at UploadFlusher's network check (ConnectivityManager's
 * service name is hidden); this covers the retry rule of a failed tracking URL that it rests on.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackingUrlFlushTest {

    @Test
    public void aFailedTrackingUrlWaitsLongerAfterEachRetryAndIsDroppedAfterFour() {
        EventDatabase database = EventDatabase.getInstance();
        long now = System.currentTimeMillis();
        // The wait grows with each retry: none before the first try, then 1 s, 15 s and 15 min.
        // Each wait is checked just below it and at it.
        assertTrue("never tried", database.isIntervalElapsed(now, now, 0));
        assertFalse(database.isIntervalElapsed(now, now - 500, 1));
        assertTrue("1 s after the first try", database.isIntervalElapsed(now, now - 1000, 1));
        assertFalse(database.isIntervalElapsed(now, now - 10_000, 2));
        assertTrue("15 s after the second", database.isIntervalElapsed(now, now - 15_000, 2));
        assertFalse(database.isIntervalElapsed(now, now - 600_000, 3));
        assertTrue("15 min after the third", database.isIntervalElapsed(now, now - 900_000, 3));
        // At four retries the answer is false even when the last try was at time 0, so the URL is
        // never tried again.
        assertFalse("given up after four", database.isIntervalElapsed(now, 0, 4));
    }
}
