/*
 * Stores one Context for the SDK and derives app facts from it. init must run first, because every
 * getter dereferences the stored context.
 */
package com.xiaomi.onetrack.event2;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Holds the app's context for the analytics SDK, and the app facts it reports.
 */
public class AppContext {
    private static Context context;

    /** Set up at the app's start, before any other part of the SDK runs. */
    public static void init(Context appContext) {
        // The application context is preferred so that the stored reference outlives any single
        // activity; the given context is the fallback when it is null.
        Context app = appContext.getApplicationContext();
        context = app != null ? app : appContext;
    }

    public static Context getContext() {
        return context;
    }

    public static String getAppPackage() {
        return context.getPackageName();
    }

    public static String getAppVersion() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package gives an empty version, not an exception.
            return "";
        }
    }

    /** The store the app was installed from, its distribution channel. */
    public static String getChannel() {
        // Android returns null when no installer is recorded, for example for an app sideloaded
        // through adb.
        return context.getPackageManager().getInstallerPackageName(context.getPackageName());
    }

    /** The client description sent with each upload: device, Android version, app and version. */
    public static String getClientInfo() {
        // For example, a device "ModelX" on Android 13 with app com.example.app 2.1 gives
        // "ModelX/13 com.example.app/2.1".
        return Build.MODEL + "/" + Build.VERSION.RELEASE + " " + getAppPackage() + "/" + getAppVersion();
    }
}
