package com.xiaomi.onetrack.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Looper;

import com.xiaomi.onetrack.database.model.EventBatch;
import com.xiaomi.onetrack.database.model.EventRecord;
import com.xiaomi.onetrack.util.TaskExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * J24: the flush of tracking URLs. Its broadcast actions are hidden (""), and the flush stops at
 * UploadFlusher's network check (ConnectivityManager's service name is hidden), before the rows
 * and the URLs are read.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackingUrlFlushTest {

    @Test
    public void anUploadBroadcastRequestsTheEventUploadAndTheUrlFlush() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(""));
        shadowOf(Looper.getMainLooper()).idle();
        TaskExecutor.submit(() -> { }).get();

        assertTrue("the uploader runs and watches the network",
                hasReceiver(app, com.xiaomi.onetrack.cache.ActionReceiver.class));
        assertTrue("the flush scheduler runs and watches the network", hasReceiver(app, UploadReceiver.class));
    }

    @Test
    public void anEventsTrackingUrlsBecomeOneRowEach() {
        String json = "{\"\":{\"\":[\"http://127.0.0.1/a\",\"\",\"http://127.0.0.1/b\"]}}";
        List<EventRecord> rows = new EventBatch("ad_show", "session-1", "com.zf.jmpd.mi", json).getEvents();

        assertEquals(2, rows.size());
        assertEquals("http://127.0.0.1/b", rows.get(1).getKey());
        assertEquals("ad_show", rows.get(1).getContent());
        assertTrue(rows.get(1).isValid());
    }

    private static boolean hasReceiver(Application app, Class<? extends BroadcastReceiver> type) {
        return shadowOf(app).getRegisteredReceivers().stream().anyMatch(w -> type.isInstance(w.broadcastReceiver));
    }
}
