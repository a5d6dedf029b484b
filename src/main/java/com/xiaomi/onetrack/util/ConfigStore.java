/*
 * Every setting lives in one private SharedPreferences file. Each getter reads it afresh, and each
 * setter opens its own editor and applies asynchronously. CloudConfig, FeatureUtils and
 * InstanceIdProvider reach the same file through prefs().
 */
package com.xiaomi.onetrack.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.xiaomi.onetrack.event2.AppContext;

/**
 * The analytics SDK's stored settings: the wrapped server key, the global config and its expiry,
 * the reporting values and the install facts.
 */
public class ConfigStore {
    private static final String PREFS = "onetrack";
    static final String KEY_CACHED_CONFIG = "cached_config";
    static final String KEY_TIMESTAMP = "config_time";
    static final String KEY_CONFIG_JSON = "config_json";
    static final String KEY_CONFIG_ID = "config_id";
    static final String KEY_EXPIRE_TIME = "config_expire";
    static final String KEY_EVENT_TIME = "event_time";
    static final String KEY_REPORT_CONFIG = "report_config";
    static final String KEY_IPV4 = "ipv4";
    static final String KEY_IPV6 = "ipv6";

    static SharedPreferences prefs() {
        // Requires AppContext.init to have run; otherwise getContext is null.
        return AppContext.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String get(String key) {
        // Unset strings read as "", which callers test with TextUtils.isEmpty.
        return prefs().getString(key, "");
    }

    private static void put(String key, String value) {
        // apply updates the in-memory values at once and writes to disk later, so a read right
        // after sees the new value.
        prefs().edit().putString(key, value).apply();
    }

    private static void put(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static String getCachedConfig() {
        return get(KEY_CACHED_CONFIG);
    }

    public static void saveConfig(String config) {
        put(KEY_CACHED_CONFIG, config);
    }

    public static void saveTimestamp(long time) {
        put(KEY_TIMESTAMP, time);
    }

    public static String getConfigJson() {
        return get(KEY_CONFIG_JSON);
    }

    public static void setConfigJson(String json) {
        put(KEY_CONFIG_JSON, json);
    }

    public static void setConfigId(String id) {
        put(KEY_CONFIG_ID, id);
    }

    public static long getExpireTime() {
        // Unset reads as 0, which GlobalConfigManager.needsRefresh treats as already expired.
        return prefs().getLong(KEY_EXPIRE_TIME, 0);
    }

    public static void setExpireTime(long time) {
        put(KEY_EXPIRE_TIME, time);
    }

    public static void updateEventTime(long time) {
        put(KEY_EVENT_TIME, time);
    }

    public static String getReportConfig() {
        return get(KEY_REPORT_CONFIG);
    }

    public static String getIpv4() {
        return get(KEY_IPV4);
    }

    public static String getIpv6() {
        return get(KEY_IPV6);
    }
}
