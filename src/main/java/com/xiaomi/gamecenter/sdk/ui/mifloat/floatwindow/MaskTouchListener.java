/*
 * Returning true for every motion event consumes it, so the views under the mask receive none of
 * the gesture.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.MotionEvent;
import android.view.View;

/**
 * The mask behind the hide dialog keeps every touch from the game beneath it.
 */
public class MaskTouchListener implements View.OnTouchListener {
    public final InitMenuRunnable runnable;

    public MaskTouchListener(InitMenuRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
