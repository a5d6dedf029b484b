/*
 * Runtime permission checks for phone-state access.
 */
package com.xiaomi.onetrack.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Whether the app may read the phone's ids (not androidx's class of the same name).
 */
public class PermissionChecker {

    public static boolean canReadPhoneInfo(Context context) {
        return context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    }

    /** From Android 10 on, the IMEI is only for apps with the privileged phone permission. */
    public static boolean canReadImei(Context context) {
        // On Android 10 (API 29) and later, READ_PHONE_STATE alone does not count; the privileged
        // permission must be granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return context.checkSelfPermission("android.permission.READ_PRIVILEGED_PHONE_STATE")
                    == PackageManager.PERMISSION_GRANTED;
        }
        return canReadPhoneInfo(context);
    }
}
