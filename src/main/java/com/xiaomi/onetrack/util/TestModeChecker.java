/*
 * Reports the test flag held by Logger2.
 */
package com.xiaomi.onetrack.util;

/**
 * Tells whether the SDK runs in its test (debug) mode.
 */
public class TestModeChecker {

    public static boolean isTestMode() {
        return Logger2.debugMode;
    }
}
