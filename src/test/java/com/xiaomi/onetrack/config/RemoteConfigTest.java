package com.xiaomi.onetrack.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.TaskExecutor;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J23: remote config. A fetch from the server stops in HttpUtil (its HTTP method names are
 * hidden, and ConnectivityManager's service name too), so these cover the config rules that
 * run without it.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {

    @Test
    public void aNewerRuleVersionInAnUploadAnswerSchedulesThatRulesRequest() throws Exception {
        // The answer's list, rule and version keys are hidden (""): one "" entry is both here.
        JSONObject answer = new JSONObject("{\"\":[{\"\":\"7\"}]}");
        RemoteConfigManager.applyConfigAsync(answer);
        TaskExecutor.submit(() -> { }).get();

        assertEquals(Boolean.TRUE, RemoteConfigManager.getStatusMap().get("7"));
        assertTrue(RemoteConfigManager.getHandler().hasMessages(0));
    }

    @Test
    public void uploadDelaysComeFromThePriorityIntervalsAndAreZeroInDebugMode() {
        assertEquals(1000, TrackConfig.getTimeout(0));
        assertEquals(15000, TrackConfig.getTimeout(1));
        assertEquals(900000, TrackConfig.getTimeout(2));
        assertEquals("no interval for the type", 60000, TrackConfig.getTimeout(5));
        Logger2.debugMode = true;
        try {
            assertEquals(0, TrackConfig.getTimeout(2));
        } finally {
            Logger2.debugMode = false;
        }
    }
}
