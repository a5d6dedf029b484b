/*
 * Checks that ad events reach the AnalyticsAgent log tag through AdEventSender.send, and that
 * EventReporter collapses a burst of repeated events. Counts come from Robolectric's ShadowLog,
 * which collects every line logged so far. The second test therefore measures growth from a
 * baseline rather than an absolute count.
 */
package com.sk.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.HashMap;

import ad.banner.internal.AdEventSender;
import ads.bridge.host.model.EventReporter;

/**
 * The ad event reports reach the analytics hub, which (loading no plugin, see {@link EventHubTest})
 * hands them to the optional key-event agent.
 */
@RunWith(RobolectricTestRunner.class)
public class AdEventReportTest {

    /**
     * Counts every AnalyticsAgent line logged so far, so callers compare differences against a
     * baseline.
     */
    private static long agentEvents() {
        return ShadowLog.getLogsForTag("AnalyticsAgent").size();
    }

    @Test
    public void adEventGoesToTheHub() {
        HashMap<String, String> params = new HashMap<>();
        params.put("pos", "banner");
        AdEventSender.send(RuntimeEnvironment.getApplication(), "ad_show", params);
        assertTrue(ShadowLog.getLogsForTag("AnalyticsAgent").stream()
                .anyMatch(log -> log.msg.equals("key event ad_show {pos=banner}")));
    }

    @Test
    public void tenAdEventsWithin180msAreReportedAndSpreadOnesAreNot() {
        // Baseline, so that lines logged before the loops are not counted.
        long before = agentEvents();
        EventReporter reporter = new EventReporter();
        for (int i = 0; i < 10; i++) {
            reporter.trackEvent("ad_click");
        }
        assertEquals("one report, told to the hub by ReportClient and by EventTracker", before + 2, agentEvents());
        reporter = new EventReporter();
        for (int i = 0; i < 10; i++) {
            // Each call comes 100 ms after the last on the main looper's clock, so the ten calls
            // span 1000 ms. They are too spread out to be reported, and the count stays at the
            // baseline plus the two lines from the first burst.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            reporter.trackEvent("ad_click");
        }
        assertEquals(before + 2, agentEvents());
    }
}
