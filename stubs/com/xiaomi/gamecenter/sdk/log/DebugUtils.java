package com.xiaomi.gamecenter.sdk.log;

import android.util.Log;

/**
 * Stand-in for the channel SDK's debug switch: debug mode is on when the SDK's log tag is
 * loggable at VERBOSE (a device setting).
 */
public final class DebugUtils {
    private DebugUtils() {
    }

    public static boolean isDebugMode() {
        return Log.isLoggable(Logger.DEF_TAG, Log.VERBOSE);
    }
}
