/*
 * Reads the OAID from the global system settings.
 */
package com.xiaomi.onetrack.util;

import android.content.Context;
import android.provider.Settings;

/**
 * The OAID that the system itself keeps, where the device has one.
 */
public class DeviceIdUtils {
    static final String SETTING_OAID = "oaid";

    public static String getOaid(Context context) {
        // Settings.Global.getString returns null when the setting is absent; callers test the
        // value with TextUtils.isEmpty.
        return Settings.Global.getString(context.getContentResolver(), SETTING_OAID);
    }
}
