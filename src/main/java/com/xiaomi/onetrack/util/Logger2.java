/*
 * Every level and alias ends in print, which passes priority, tag, message and throwable to
 * LogDispatcher. The tag helpers return the tag unchanged, so every tag reaches the dispatcher
 * exactly as given.
 */
package com.xiaomi.onetrack.util;

import android.util.Log;

import app.log.impl.api.output.LogDispatcher;

/**
 * The one log facade of the project: every part logs through it to LogDispatcher.
 */
public class Logger2 {
    /** Extra debug output of the analytics SDK; off unless the app turns it on. */
    public static boolean debugEnabled = false;
    /** The analytics SDK's debug mode: uploads without delay and marks events as debug. */
    public static boolean debugMode = false;

    public static void print(int priority, String tag, String msg, Throwable tr) {
        LogDispatcher.getInstance().log(priority, tag, msg, tr);
    }

    public static String buildTag(String tag) {
        // makeTag and tagOf both call this, so changing it changes every tag they produce.
        return tag;
    }

    public static String makeTag(String tag) {
        return buildTag(tag);
    }

    public static String tagOf(String tag) {
        return buildTag(tag);
    }

    public static void d(String tag, String msg) {
        print(Log.DEBUG, tag, msg, null);
    }

    public static void i(String tag, String msg) {
        print(Log.INFO, tag, msg, null);
    }

    public static void w(String tag, String msg) {
        print(Log.WARN, tag, msg, null);
    }

    public static void e(String tag, String msg) {
        print(Log.ERROR, tag, msg, null);
    }

    public static void e(String tag, String msg, Throwable tr) {
        print(Log.ERROR, tag, msg, tr);
    }

    /**
     * The debug, info, warn, error, log and log-prefixed methods map onto d, i, w and e and add no
     * behaviour of their own.
     */
    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void debug(String tag, String msg, Throwable tr) {
        print(Log.DEBUG, tag, msg, tr);
    }

    public static void info(String tag, String msg) {
        i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        w(tag, msg);
    }

    public static void error(String tag, String msg) {
        e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable tr) {
        e(tag, msg, tr);
    }

    public static void log(String tag, String msg) {
        d(tag, msg);
    }

    public static void log(String tag, String msg, Throwable tr) {
        debug(tag, msg, tr);
    }

    public static void logPair(String tag, String msg) {
        d(tag, msg);
    }

    public static void logDebug(String tag, String msg) {
        d(tag, msg);
    }

    public static void logDetail(String tag, String msg) {
        d(tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        i(tag, msg);
    }

    public static void logError(String tag, String msg, Throwable tr) {
        e(tag, msg, tr);
    }
}
