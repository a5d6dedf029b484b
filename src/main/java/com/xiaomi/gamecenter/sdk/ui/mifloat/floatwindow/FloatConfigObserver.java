/*
 * MiFloatManager creates a FloatConfigHandler as this observer and calls adjustPosition(0) then
 * adjustSize(0) to measure the screen before placing the ball.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.content.res.Configuration;

/**
 * Told when the screen the ball moves on changes: rotation, and the soft keyboard showing
 * (adjustPosition) or hiding (adjustSize).
 */
public interface FloatConfigObserver {
    void adjustPosition(int distanceToBottom);

    void onConfigurationChanged(Configuration newConfig);

    void adjustSize(int distanceToBottom);
}
