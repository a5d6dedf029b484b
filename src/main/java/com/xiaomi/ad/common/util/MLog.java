/*
 * A static-only helper whose e hands the tag, message and throwable to Logger2.debug. The private
 * constructor blocks instances.
 */
package com.xiaomi.ad.common.util;

import com.xiaomi.onetrack.util.Logger2;

/**
 * The ad SDK's log lines, through the project's one log facade at debug level.
 */
public final class MLog {
    private MLog() {
    }

    public static void e(String tag, String msg, Throwable t) {
        Logger2.debug(tag, msg, t);
    }
}
