/*
 * MiFloatManager installs a FloatEventHandler as this listener on the ball. It also calls the
 * handler directly: onPositionChanged after a settle, and onReveal then onRelease for message
 * 1011.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

/**
 * What the ball tells its manager: a drag begins (touch down), the ball moved, it is asked to
 * come back from an edge, it was clicked, a drag ended, the finger was lifted, and the
 * animation that brings a held ball back ended.
 */
public interface FloatEventListener {
    void onTouchDown();

    void onPositionChanged(int x, int y);

    void onReveal();

    void onClick();

    void onDragEnd();

    void onRelease();

    /** The ball is free again: its idle time starts as after a release. */
    default void onDisableAnimationEnd() {
        onRelease();
    }
}
