package com.xiaomi.gamecenter.sdk.log;

import com.xiaomi.onetrack.util.Logger2;

/**
 * Stand-in for the channel SDK's log helper: it hands every line to the project's one log
 * facade at debug level.
 */
public final class Logger {
    public static final String DEF_TAG = "GameCenterSDK";

    private Logger() {
    }

    public static void d(String tag, String msg) {
        Logger2.debug(tag, msg);
    }

    public static void i(String tag, String msg) {
        Logger2.debug(tag, msg);
    }

    public static void e(String tag, String msg) {
        Logger2.debug(tag, msg);
    }

    public static void e(String msg) {
        Logger2.debug(DEF_TAG, msg);
    }

    public static String getStackTraceString(Throwable t) {
        return android.util.Log.getStackTraceString(t);
    }
}
