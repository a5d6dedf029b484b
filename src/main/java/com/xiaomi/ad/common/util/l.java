/*
 * Calls the hidden android.os.SystemProperties.get through reflection with an empty default. Any
 * failure to find or invoke it is logged and also yields an empty string.
 */
package com.xiaomi.ad.common.util;

import java.lang.reflect.Method;

/**
 * Reads a system property ("" when it is not set or cannot be read).
 */
public final class l {
    private l() {
    }

    public static String a(String key) {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            Method get = properties.getMethod("get", String.class, String.class);
            // The target is null because get is static.
            return (String) get.invoke(null, key, "");
        } catch (Exception e) {
            MLog.e("SystemProperty", "cannot read " + key, e);
            return "";
        }
    }
}
