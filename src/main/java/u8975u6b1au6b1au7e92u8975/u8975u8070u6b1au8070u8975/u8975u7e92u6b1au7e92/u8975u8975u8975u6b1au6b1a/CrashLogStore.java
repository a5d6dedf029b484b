/*
 * Keeps a counter for each crash-log type in shared preferences, all under one group.
 */
package u8975u6b1au6b1au7e92u8975.u8975u8070u6b1au8070u8975.u8975u7e92u6b1au7e92.u8975u8975u8975u6b1au6b1a;

import ad.banner.internal.SharedPrefsUtils;

/**
 * Remembers the crash logs that the crash SDK generated: a count for each log type.
 */
public final class CrashLogStore {
    private static final String PREFIX = "crash_log";

    private CrashLogStore() {
    }

    public static synchronized void recordLog(String type) {
        // The read and the write are separate calls, so synchronized keeps two records made at
        // once from losing an increment; a type not seen before starts from 0.
        SharedPrefsUtils.putInt(PREFIX, type, SharedPrefsUtils.getInt(PREFIX, type, 0) + 1);
    }
}
