package analytics.event;

import com.xiaomi.onetrack.util.Logger2;

import java.util.HashMap;

/**
 * Stand-in for an optional outside analytics agent that the event hub probes for at run time
 * and hands its key-behaviour events to; the agent itself is not part of the app: this one
 * logs each event at debug level.
 */
public final class AnalyticsAgent {
    private static final AnalyticsAgent INSTANCE = new AnalyticsAgent();

    private AnalyticsAgent() {
    }

    public static AnalyticsAgent getInstance() {
        return INSTANCE;
    }

    public void keyBehaviorEvent(String name, HashMap<String, String> params) {
        Logger2.d("AnalyticsAgent", "key event " + name + " " + params);
    }
}
