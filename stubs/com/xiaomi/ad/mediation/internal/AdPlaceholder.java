package com.xiaomi.ad.mediation.internal;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

/**
 * Part of the ad service stand-in: the plain view it shows in place of an ad (a solid block with a
 * word, and a close control), and the main-thread answers of its listeners.
 */
public final class AdPlaceholder {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    private AdPlaceholder() {
    }

    public static void post(Runnable answer) {
        handler.post(answer);
    }

    public static void postDelayed(Runnable answer, long delayMillis) {
        handler.postDelayed(answer, delayMillis);
    }

    public static void cancel(Runnable answer) {
        handler.removeCallbacks(answer);
    }

    /** The reason an ad at this position can't be served, or null when it can. */
    public static MMAdError check(String positionId) {
        if (!MiMoNewSdk.isInitialized()) {
            return new MMAdError(MMAdError.NOT_INITIALIZED, "sdk not initialized");
        }
        if (positionId == null || positionId.isEmpty()) {
            return new MMAdError(MMAdError.NO_POSITION, "no ad position id");
        }
        return null;
    }

    /** A block with the word, a close control at its top right; the block answers clicks. */
    public static FrameLayout create(Context context, String word, int color,
                                     View.OnClickListener onClick, View.OnClickListener onClose) {
        FrameLayout ad = new FrameLayout(context);
        ad.setBackgroundColor(color);
        TextView label = new TextView(context);
        label.setText(word);
        label.setTextColor(Color.WHITE);
        label.setGravity(Gravity.CENTER);
        ad.addView(label, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        ad.setOnClickListener(onClick);
        TextView close = new TextView(context);
        close.setText("Close");
        close.setTextColor(Color.BLACK);
        close.setBackgroundColor(Color.LTGRAY);
        close.setOnClickListener(onClose);
        ad.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        return ad;
    }

    public static void remove(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
