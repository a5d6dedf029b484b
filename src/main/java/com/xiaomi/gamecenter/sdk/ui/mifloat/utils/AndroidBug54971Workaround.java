/*
 * Adds a layout listener to the activity's content view that, on every global layout, measures the
 * gap between the window's visible bottom and the root view's height, and reports to the given
 * listener only when that gap crosses between shown and hidden.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells when the soft keyboard shows or hides over a full-screen activity, where the window is
 * not resized for it: the part of the window that stays visible shrinks by the keyboard.
 */
public final class AndroidBug54971Workaround {

    public interface OnKeyboardChangeListener {
        void onKeyboardShown(int keyboardHeight);

        void onKeyboardHidden(int keyboardHeight);
    }

    private AndroidBug54971Workaround() {
    }

    public static void assistActivity(Activity activity, final OnKeyboardChangeListener listener) {
        final View content = activity.findViewById(android.R.id.content);
        content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Each registration keeps its own state, starting as hidden, so a first layout with no
            // keyboard reports nothing.
            private boolean shown;

            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                content.getWindowVisibleDisplayFrame(visible);
                int height = content.getRootView().getHeight();
                int keyboardHeight = height - visible.bottom;
                // A gap over a quarter of the root counts as a keyboard: root 2400 with visible
                // bottom 1500 gives 900 > 600, so shown.
                boolean nowShown = keyboardHeight > height / 4;
                if (nowShown != shown) {
                    shown = nowShown;
                    if (nowShown) {
                        listener.onKeyboardShown(keyboardHeight);
                    } else {
                        // The hidden report passes the gap left now, which may be 0 or the height
                        // of a bar, not the keyboard's earlier height.
                        listener.onKeyboardHidden(keyboardHeight);
                    }
                }
            }
        });
    }
}
