/*
 * Reads sizes from the default display, the whole screen through getRealMetrics and the app's area
 * through getMetrics, and keeps the last width, height and orientation in static fields shared by
 * the whole process. Each check method compares against its stored value and then overwrites it,
 * so a change is reported to one caller once.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

/**
 * The screen the ball moves on: its whole size, the height of the navigation bar that the
 * window leaves out, and the size and orientation last seen (to tell a change).
 */
public final class FloatScreenUtils {
    private static int lastWidth;
    private static int lastHeight;
    /**
     * Portrait until refreshOrientation reads the configuration; isLandscape reads only this
     * cached value.
     */
    private static int orientation = Configuration.ORIENTATION_PORTRAIT;

    private FloatScreenUtils() {
    }

    private static Display display(Context context) {
        return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    }

    private static DisplayMetrics realMetrics(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        display(context).getRealMetrics(metrics);
        return metrics;
    }

    public static int getScreenWidth(Context context) {
        return realMetrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return realMetrics(context).heightPixels;
    }

    public static boolean checkScreenWidthChange(Context context) {
        int width = getScreenWidth(context);
        // The first call sees lastWidth 0 and reports a change; refreshDisplayMetrics sets both
        // stored values, so later checks report only real changes.
        boolean changed = width != lastWidth;
        lastWidth = width;
        return changed;
    }

    public static boolean checkScreenHeightChange(Context context) {
        int height = getScreenHeight(context);
        boolean changed = height != lastHeight;
        lastHeight = height;
        return changed;
    }

    /** The navigation bar's size: what the window leaves out of the whole screen. */
    public static int getVirtualBarHeight(Context context) {
        DisplayMetrics real = realMetrics(context);
        DisplayMetrics shown = new DisplayMetrics();
        display(context).getMetrics(shown);
        // Takes the larger gap so a bar counts at the bottom or at the side: real 1080 by 2400
        // shown as 1080 by 2274 gives 126, and 2400 by 1080 shown as 2274 by 1080 also gives 126.
        return Math.max(real.heightPixels - shown.heightPixels, real.widthPixels - shown.widthPixels);
    }

    public static boolean isVirtualBarHidden(Context context) {
        return getVirtualBarHeight(context) == 0;
    }

    public static void refreshOrientation(Context context) {
        orientation = context.getResources().getConfiguration().orientation;
    }

    public static boolean isLandscape() {
        return orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static void refreshDisplayMetrics(Context context) {
        lastWidth = getScreenWidth(context);
        lastHeight = getScreenHeight(context);
    }
}
