/*
 * Reports a game event through com.quavatec.EventReporter.reportEvent and looks in the
 * AnalyticsAgent log for a line that names the event and its values.
 */
package com.sk.analytics;

import static org.junit.Assert.assertTrue;

import com.quavatec.EventReporter;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The hub, set up at the app's start, hands the game's events to the plugins it loaded and to
 * the optional key-event agent. The plugin class names come from a hidden asset (EventTracker 47-48),
 * so in the app the hub loads no plugin and the game's event reaches the agent alone.
 */
@RunWith(RobolectricTestRunner.class)
public class EventHubTest {

    @Test
    public void gameEventReachesTheOptionalAgent() {
        HashMap<String, String> values = new HashMap<>();
        values.put("level", "3");
        // The map holds one entry, so its text is always {level=3}. With more entries, HashMap
        // order would make the expected line unstable.
        EventReporter.reportEvent("level_up", values);

        assertTrue(ShadowLog.getLogsForTag("AnalyticsAgent").stream()
                .anyMatch(log -> log.msg.equals("key event level_up {level=3}")));
    }
}
