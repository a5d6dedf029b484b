/*
 * Checks TrackConfig.getTimeout's upload delay for each priority, and that the delay drops to zero
 * while Logger2.debugMode is set.
 */
package com.xiaomi.onetrack.config;

import static org.junit.Assert.assertEquals;

import com.xiaomi.onetrack.util.Logger2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Remote config. A fetch from the server stops in HttpUtil (its HTTP method names are
 * hidden, and ConnectivityManager's service name too), and the upload answer's keys are hidden,
 * so this covers the config rule that runs without them.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {

    @Test
    public void uploadDelaysComeFromThePriorityIntervalsAndAreZeroInDebugMode() {
        // Priorities 0, 1 and 2 map to 1 s, 15 s and 15 min; an unknown type such as 5 falls back
        // to 1 min.
        assertEquals(1000, TrackConfig.getTimeout(0));
        assertEquals(15000, TrackConfig.getTimeout(1));
        assertEquals(900000, TrackConfig.getTimeout(2));
        assertEquals("no interval for the type", 60000, TrackConfig.getTimeout(5));
        // debugMode is static, so the finally block restores it for later tests.
        Logger2.debugMode = true;
        try {
            assertEquals(0, TrackConfig.getTimeout(2));
        } finally {
            Logger2.debugMode = false;
        }
    }
}
