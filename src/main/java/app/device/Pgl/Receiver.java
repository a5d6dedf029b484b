/*
 * Writes each report it receives to the debug log under a fixed tag; nothing else is kept.
 */
package app.device.Pgl;

import com.xiaomi.onetrack.util.Logger2;

/**
 * Takes the reports that the probe SDK's native side hands to ReportSink.
 */
public final class Receiver {
    private static final String TAG = "Pgl";

    public static void receive(String report) {
        Logger2.d(TAG, report);
    }
}
