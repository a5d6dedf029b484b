package ad.core.splash;

import com.xiaomi.onetrack.util.Logger2;

import java.util.Map;

/**
 * The app's own event reports (the agreement screen's steps, ad events) and the time the app's
 * session started. Each report is logged at debug level.
 */
public class ReportClient {
    private static final String TAG = "ReportClient";
    private static final long startTime = System.currentTimeMillis();

    public static void reportEvent(String eventName) {
        sendReport(eventName, null);
    }

    public static void sendReport(String eventName) {
        sendReport(eventName, null);
    }

    public static void sendReport(String eventName, Map<String, String> params) {
        Logger2.d(TAG, "event " + eventName + (params == null ? "" : " " + params));
    }

    public static long getStartTime() {
        return startTime;
    }
}
