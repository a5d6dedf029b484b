package com.xiaomi.gamecenter.sdk;

/**
 * Stand-in for the channel SDK's device ids, which the SDK gathers at its own set-up (not
 * rebuilt). Only the user agent is known here; the others stay null.
 */
public final class DeviceIds {
    public static String network;
    public static String imeiMd5;
    public static String imeiSha1;
    public static String imeiSha2;
    public static String ua = System.getProperty("http.agent");
    public static String oaid;

    private DeviceIds() {
    }
}
