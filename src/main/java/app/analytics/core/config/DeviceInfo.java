/*
 * Fills one shared map of device and app facts on the first load and leaves it as it is
 * afterwards; callers read the public map.
 */
package app.analytics.core.config;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.HashMap;

import ad.core.splash.ActivityProvider;

/**
 * The device and app facts sent with each batch of analytics events, collected once.
 */
public class DeviceInfo {
    private static DeviceInfo instance;

    public final HashMap<String, Object> params = new HashMap<>();

    public static synchronized DeviceInfo getInstance() {
        if (instance == null) {
            instance = new DeviceInfo();
        }
        return instance;
    }

    public synchronized void loadDeviceInfo() {
        // A non-empty map counts as loaded, so anything put into the public map beforehand stops
        // the load.
        if (!params.isEmpty()) {
            return;
        }
        Context context = ActivityProvider.getInstance().getContext();
        // The other DeviceInfo is written with its full package name because this class shares its
        // simple name.
        params.put("device_id", com.device.DeviceInfo.getUniqueDeviceId());
        params.put("brand", com.device.DeviceInfo.getBrand());
        params.put("model", Build.MODEL);
        params.put("os_version", Build.VERSION.RELEASE);
        params.put("package", context.getPackageName());
        try {
            params.put("app_version", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            // A package that cannot be found gives an empty version instead of failing the load.
            params.put("app_version", "");
        }
    }
}
