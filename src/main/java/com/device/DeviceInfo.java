/*
 * Gathers device facts through static calls, each resolved at call time through the context that
 * ActivityProvider holds: identifiers, build fields, root state, clocks, network, audio and
 * battery. Where the code checks, a missing value comes back as "" or 0 instead of null. The only
 * value kept between runs is the random id stored in Prefs.
 */
package com.device;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.xiaomi.onetrack.crypto.HashUtils;
import com.xiaomi.onetrack.util.oaid.OaidManager;

import java.io.File;
import java.util.UUID;

import ad.banner.internal.Prefs;
import ad.core.splash.ActivityProvider;
import vendor.detection.VendorDetector;

/**
 * Facts of the device the app runs on.
 */
public final class DeviceInfo {
    private static final String KEY_UUID = "device_uuid";

    private DeviceInfo() {
    }

    private static Context context() {
        return ActivityProvider.getInstance().getContext();
    }

    /** The device's ANDROID_ID, "" where the device has none. */
    public static String getUniqueDeviceId() {
        String id = Settings.Secure.getString(context().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** A random id made once and kept in the key-value store. */
    public static String getCachedUuid() {
        // An empty stored value counts as none, so a new id is made and stored. Later calls return
        // that same id until the store is cleared.
        String uuid = Prefs.getString(KEY_UUID, "");
        if (uuid.isEmpty()) {
            uuid = UUID.randomUUID().toString();
            Prefs.putString(KEY_UUID, uuid);
        }
        return uuid;
    }

    public static String getFallbackId() {
        // A new random id on every call, unlike getCachedUuid.
        return UUID.randomUUID().toString();
    }

    /** 1 when the device is rooted (an su binary is on the system), else 0. */
    public static int getStoredRootState() {
        // Checks only whether an su file exists in these folders; the first hit wins, and nothing
        // is run.
        for (String dir : new String[]{"/system/bin/", "/system/xbin/", "/sbin/"}) {
            if (new File(dir + "su").exists()) {
                return 1;
            }
        }
        return 0;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getHardwareName() {
        return Build.HARDWARE;
    }

    public static String getBuildId() {
        return Build.ID;
    }

    public static String getSystemProperty(String key) {
        return VendorDetector.getSystemProperty(key);
    }

    public static String getSystemSerialProp() {
        // Read through VendorDetector rather than Build.
        return getSystemProperty("ro.serialno");
    }

    /** The IMEI where the app may read it, else "". */
    @SuppressWarnings("deprecation")
    public static String getStoredImei() {
        Context context = context();
        // From Android 10 (Q) on, ordinary apps can't read the IMEI, so the code returns "" there
        // without asking. Below that version it also needs READ_PHONE_STATE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                || context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        return imei == null ? "" : imei;
    }

    /** The OAID that the device's id services give, else "". */
    public static String getStoredOaidFallback() {
        return OaidManager.getInstance().getOaid(context());
    }

    public static long getBootElapsedMillis() {
        return SystemClock.elapsedRealtime();
    }

    public static long getBootTimeMillis() {
        // Wall-clock time minus the time since boot: 1,000,000 ms now and 400,000 ms since boot
        // give 600,000. Setting the clock moves the result.
        return System.currentTimeMillis() - SystemClock.elapsedRealtime();
    }

    public static String getWifiSsid() {
        // Uses the application context for WifiManager. The SSID comes back exactly as the
        // platform gives it, which may be in quotes, or a placeholder when the app can't see the
        // network.
        WifiManager wifi = (WifiManager) context().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifi.getConnectionInfo().getSSID();
    }

    public static int getMusicVolume() {
        return ((AudioManager) context().getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    /** BatteryManager.BATTERY_PLUGGED_* of the charger, 0 on battery. */
    public static int getChargeSourceType() {
        return batteryStatus().getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
    }

    /** The battery level in percent. */
    public static int getBatteryLevel() {
        Intent status = batteryStatus();
        int scale = status.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // Level 45 of scale 100 gives 45, and level 2 of scale 4 gives 50. A scale of 0 or less
        // gives 0 instead of dividing by zero.
        return scale > 0 ? status.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100 / scale : 0;
    }

    private static Intent batteryStatus() {
        // A null receiver reads the last battery broadcast without registering anything. When
        // there is none, an empty Intent makes every extra fall back to its default, so the level
        // reads 0.
        Intent status = context().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        return status == null ? new Intent() : status;
    }

    public static String bytesToHex(byte[] bytes) {
        return HashUtils.toHex(bytes, true);
    }

    public static byte[] hexStringToBytes(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            // Two hex digits make one byte: "0aff" gives 10 and -1 (255 cast to a byte). An odd
            // length drops the last digit, and a pair that isn't hex throws NumberFormatException.
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
