/*
 * Checks an activity's finishing and destroyed flags; any other context counts as valid when it is
 * not null.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.utils;

import android.app.Activity;
import android.content.Context;

/**
 * Whether the ball may still be shown in a context: an activity that is neither finishing nor
 * destroyed.
 */
public final class FloatContextUtils {
    private FloatContextUtils() {
    }

    public static boolean isContextValid(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        // A null context fails the instanceof check and ends here, giving false.
        return context != null;
    }
}
