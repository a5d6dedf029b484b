package com.sk.analytics;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;

import ad.banner.internal.AdEventSender;
import ads.bridge.host.model.EventReporter;

/**
 * The ad event reports reach the analytics hub's plugins (loaded as in {@link EventHubTest}).
 */
@RunWith(RobolectricTestRunner.class)
public class AdEventReportTest {

    @Before
    public void hubWithARecordingPlugin() throws Exception {
        new EventHubTest().freshHub();
        EventHubTest.load(EventHubTest.RecordingPlugin.class.getName());
    }

    @Test
    public void adEventGoesToTheHub() {
        HashMap<String, String> params = new HashMap<>();
        params.put("pos", "banner");
        AdEventSender.send(RuntimeEnvironment.getApplication(), "ad_show", params);
        assertEquals(List.of("ad_show{pos=banner}"), EventHubTest.received);
    }

    @Test
    public void tenAdEventsWithin180msAreReportedAndSpreadOnesAreNot() {
        EventReporter reporter = new EventReporter();
        for (int i = 0; i < 10; i++) {
            reporter.trackEvent("ad_click");
        }
        assertEquals("one report, told to the hub by ReportClient and by EventTracker", 2, EventHubTest.received.size());
        reporter = new EventReporter();
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            reporter.trackEvent("ad_click");
        }
        assertEquals(2, EventHubTest.received.size());
    }
}
