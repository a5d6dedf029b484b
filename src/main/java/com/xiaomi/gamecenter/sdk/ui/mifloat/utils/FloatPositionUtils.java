/*
 * Keeps the ball's place and the hide confirmation in a private SharedPreferences file, and works
 * out the drop zone from the real screen size, the navigation bar and the ball's size. Writes go
 * through apply, so they show in memory at once and reach the disk later.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;

import com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow.MiFloatView;

/**
 * The ball's saved place, the drop zone at the bottom of the screen that hides the ball, and
 * the player's "don't ask again" for hiding it.
 */
public final class FloatPositionUtils {
    private static final String PREFS = "mifloat";
    private static final String KEY_X = "x";
    private static final String KEY_Y = "y";
    private static final String KEY_HIDE_CONFIRMED = "hide_confirmed";

    private FloatPositionUtils() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void savePosition(Context context, MiFloatPosition position) {
        prefs(context).edit().putInt(KEY_X, position.getX()).putInt(KEY_Y, position.getY()).apply();
    }

    /** The saved place; at first, the left edge a third of the way down. */
    public static MiFloatPosition getPosition(Context context) {
        MiFloatPosition position = new MiFloatPosition();
        position.setX(prefs(context).getInt(KEY_X, 0));
        // The default y is a third of the whole screen height: 2400 px gives 800.
        position.setY(prefs(context).getInt(KEY_Y, FloatScreenUtils.getScreenHeight(context) / 3));
        return position;
    }

    /** The drop zone: a square twice the ball's size, centred at the bottom of the window. */
    public static Rect getDropZone(Context context) {
        int size = 2 * MiFloatView.sizeOf(context);
        int left = (FloatScreenUtils.getScreenWidth(context) - size) / 2;
        int bottom = FloatScreenUtils.getScreenHeight(context) - FloatScreenUtils.getVirtualBarHeight(context);
        // Example: ball 144, width 1080, height 2400 and bar 126 give a 288 px zone from (396,
        // 1986) to (684, 2274).
        return new Rect(left, bottom - size, left + size, bottom);
    }

    /** Whether the ball may stay where it was saved: its centre is outside the drop zone. */
    public static boolean isDropAllowed(Context context) {
        MiFloatPosition position = getPosition(context);
        int half = MiFloatView.sizeOf(context) / 2;
        // Tests the centre of the saved place, not the view's current place; Rect.contains counts
        // the left and top sides in and the right and bottom out. With the zone above, a ball at
        // (468, 1900) has its centre at (540, 1972), above 1986, so this gives true.
        return !getDropZone(context).contains(position.getX() + half, position.getY() + half);
    }

    public static boolean isHideConfirmed(Context context) {
        // False until setHideConfirmed runs; nothing here clears it.
        return prefs(context).getBoolean(KEY_HIDE_CONFIRMED, false);
    }

    public static void setHideConfirmed(Context context) {
        prefs(context).edit().putBoolean(KEY_HIDE_CONFIRMED, true).apply();
    }
}
