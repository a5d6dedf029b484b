package com.xiaomi.onetrack.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.xiaomi.onetrack.database.EventDatabase;
import com.xiaomi.onetrack.event.TrackEvent;
import com.xiaomi.onetrack.event2.AppContext;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * J22: the event store, set up at the app's start. Its database file name, table SQL and AES
 * transforms are hidden, so saving stops when the store opens its database (EventCache's
 * DatabaseHelper) and uploading stops at the key exchange (AesCipher's key generator).
 */
@RunWith(RobolectricTestRunner.class)
public class EventStoreTest {

    @Test
    public void startSetsUpTheStoreAndATrackedEventIsHandedToIt() {
        Application app = RuntimeEnvironment.getApplication();
        assertSame(app, AppContext.getContext());
        assertTrue(shadowOf(app).getRegisteredReceivers().stream()
                .anyMatch(wrapper -> wrapper.broadcastReceiver instanceof EventProcessor));

        // The hidden required keys read as "", so an event carrying "" is a valid one here.
        TrackEvent event = new TrackEvent("level_up", "session-1", app.getPackageName(), "{\"\":{}}");
        assertEquals("the default priority when the config has none", 1, event.getPriority());
        assertTrue(event.isValid());
        EventCache.getInstance().saveAsync(event);
    }

    @Test
    public void anEventNeedsItsNameSessionAndRequiredData() throws Exception {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        assertFalse(new TrackEvent("", "session-1", pkg, "{\"\":{}}").isValid());
        assertFalse(new TrackEvent("level_up", "", pkg, "{\"\":{}}").isValid());
        assertFalse(new TrackEvent("level_up", "session-1", pkg, "{\"other\":1}").isValid());
        TrackEvent noData = new TrackEvent("level_up", "session-1", pkg, "not json");
        assertFalse(noData.isValid());
        noData.setExtras(new JSONObject("{\"\":1}"));
        assertTrue(noData.isValid());
    }

    @Test
    public void aFailedTrackingUrlWaitsLongerAfterEachRetryAndIsDroppedAfterFour() {
        EventDatabase database = EventDatabase.getInstance();
        long now = System.currentTimeMillis();
        assertTrue("never tried", database.isIntervalElapsed(now, now, 0));
        assertFalse(database.isIntervalElapsed(now, now - 500, 1));
        assertTrue("1 s after the first try", database.isIntervalElapsed(now, now - 1000, 1));
        assertFalse(database.isIntervalElapsed(now, now - 10_000, 2));
        assertTrue("15 s after the second", database.isIntervalElapsed(now, now - 15_000, 2));
        assertFalse(database.isIntervalElapsed(now, now - 600_000, 3));
        assertTrue("15 min after the third", database.isIntervalElapsed(now, now - 900_000, 3));
        assertFalse("given up after four", database.isIntervalElapsed(now, 0, 4));
    }
}
