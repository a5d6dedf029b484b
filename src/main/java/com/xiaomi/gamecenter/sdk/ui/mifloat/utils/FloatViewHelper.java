/*
 * Detaches a view from whatever ViewGroup holds it; removeFromWindow makes the very same call.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.utils;

import android.view.View;
import android.view.ViewGroup;

/**
 * Takes the ball's views off the screen. Each of them is shown inside the activity's own
 * window (its decor view), so leaving the window is leaving its parent there.
 */
public final class FloatViewHelper {
    private FloatViewHelper() {
    }

    public static void removeFromParent(View view) {
        // Does nothing for null, for a view with no parent, or for a parent that is not a
        // ViewGroup.
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public static void removeFromWindow(View view) {
        removeFromParent(view);
    }
}
