/*
 * Forwards named events, with or without string parameters, to EventTracker using the application
 * context from ActivityProvider, so ActivityProvider.init must have run before reporting.
 */
package ad.core.splash;

import java.util.HashMap;
import java.util.Map;

import com.sk.analytics.EventTracker;

/**
 * Sends an app event to the analytics hub.
 */
public final class ReportClient {

    private ReportClient() {
    }

    public static void reportEvent(String name) {
        EventTracker.getInstance().event(ActivityProvider.getInstance().getContext(), name);
    }

    public static void sendReport(String name) {
        // Behaves exactly like reportEvent, with no parameters.
        reportEvent(name);
    }

    public static void sendReport(String name, Map<String, String> params) {
        EventTracker.getInstance().event(ActivityProvider.getInstance().getContext(), name, params);
    }
}
