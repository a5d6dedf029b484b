package com.xiaomi.hy.dj;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the channel's billing service (not rebuilt): it takes no money, so every order
 * is answered unpaid (-18004, the player left without paying) unless a test's own call has set
 * it to paid. Answers come on the main thread.
 */
public final class Billing {
    public static final int NOT_PAID = -18004;
    private static volatile boolean paid;

    private Billing() {
    }

    /** For tests only: whether orders are answered paid. */
    public static void setPaid(boolean value) {
        paid = value;
    }

    public static void pay(Activity activity, final String orderId, final PayResultCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (paid) {
                callback.onSuccess(orderId);
            } else {
                callback.onError(NOT_PAID, "not paid");
            }
        });
    }
}
