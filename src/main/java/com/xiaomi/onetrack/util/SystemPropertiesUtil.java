/*
 * Wraps DeviceUtil.getProperty so callers get a fallback value.
 */
package com.xiaomi.onetrack.util;

import android.text.TextUtils;

/**
 * A system property with a default: DeviceUtil.getProperty where the property is unset.
 */
public class SystemPropertiesUtil {

    public static String get(String key, String defaultValue) {
        String value = DeviceUtil.getProperty(key);
        // Both null and "" give the default; for example, get(key, "unknown") on an unset property
        // returns "unknown".
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }
}
