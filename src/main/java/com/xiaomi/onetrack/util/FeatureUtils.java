/*
 * Gathers config switches and device facts. The switches parse the stored global config JSON on
 * every call, and the device facts come from Build, Locale, TimeZone, Settings and DeviceUtil.
 * isFirst writes a flag to the shared store, so it changes state as it answers.
 */
package com.xiaomi.onetrack.util;

import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.xiaomi.onetrack.event2.AppContext;

import org.json.JSONObject;

import java.util.Locale;
import java.util.TimeZone;

/**
 * The analytics SDK's switches (set by the global config) and the device facts it reports.
 */
public class FeatureUtils {
    private static final String KEY_FIRST = "first_request_done";

    /** A switch of the global config: true when the config sets it. */
    private static boolean isSwitchOn(String name) {
        // No stored config means every switch is off.
        String json = ConfigStore.getConfigJson();
        if (TextUtils.isEmpty(json)) {
            return false;
        }
        try {
            // optBoolean gives false for a missing or non-boolean field, and unparsable JSON lands
            // in the catch, also as false.
            return new JSONObject(json).optBoolean(name);
        } catch (Exception e) {
            return false;
        }
    }

    /** A kill switch: the feature is turned off by the global config. */
    public static boolean isDisabled(String feature) {
        // Returns true when the config sets the named field to true.
        return isSwitchOn(feature);
    }

    public static boolean isEnabled(String feature) {
        return isSwitchOn(feature);
    }

    public static boolean isOaidSupported() {
        return !TextUtils.isEmpty(DeviceIdUtils.getOaid(AppContext.getContext()));
    }

    public static String getRegion() {
        return Locale.getDefault().getCountry();
    }

    public static boolean hasSystemRegion() {
        return !TextUtils.isEmpty(getRegion());
    }

    public static boolean isInternationalRegion() {
        // Only a locale country of "CN", in any case, counts as domestic. An empty country, as
        // with a bare "en" locale, counts as international.
        return !"CN".equalsIgnoreCase(getRegion());
    }

    public static boolean isGlobalBuild() {
        // Decided by the locale, not by Build fields.
        return isInternationalRegion();
    }

    public static String getSystemVersionName() {
        return DeviceUtil.getMiuiVersion();
    }

    public static String getOsVersion() {
        return DeviceUtil.getRomVersion();
    }

    public static String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getBuildType() {
        return Build.TYPE;
    }

    public static String getBuildInfo() {
        return Build.DISPLAY;
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getTimezone() {
        return TimeZone.getDefault().getID();
    }

    public static String getPlatform() {
        return "android";
    }

    public static String getProductName() {
        return DeviceUtil.getProductName();
    }

    public static String getModelInfo() {
        return DeviceUtil.getDeviceName();
    }

    public static String getAndroidId() {
        return Settings.Secure.getString(AppContext.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getGaid() {
        return DeviceUtil.getAdvertisingId(AppContext.getContext());
    }

    public static String getSerialNum() {
        return DeviceUtil.getSerialNumber(AppContext.getContext());
    }

    /** True until the first config request of this install has been made. */
    public static boolean isFirst() {
        // The first call in an install returns true and stores the flag, so every later call
        // returns false. Only the first caller ever sees true.
        boolean first = !ConfigStore.prefs().getBoolean(KEY_FIRST, false);
        if (first) {
            ConfigStore.prefs().edit().putBoolean(KEY_FIRST, true).apply();
        }
        return first;
    }
}
