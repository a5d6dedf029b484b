/*
 * Mutable pair of pixel coordinates, both 0 until set; FloatPositionUtils fills it from the saved
 * values.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.utils;

/**
 * Where the floating ball stands: the left and top of the ball in the activity's window.
 */
public class MiFloatPosition {
    private int x;
    private int y;

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }
}
