package com.xiaomi.gamecenter.sdk.utils;

import com.xiaomi.gamecenter.sdk.log.Logger;

/** Stand-in for the channel SDK's event counter report: each number goes to the log. */
public final class ReporterUtils {
    private static final ReporterUtils instance = new ReporterUtils();

    public static ReporterUtils getInstance() {
        return instance;
    }

    public void report(int eventId) {
        Logger.d(Logger.DEF_TAG, "report " + eventId);
    }
}
