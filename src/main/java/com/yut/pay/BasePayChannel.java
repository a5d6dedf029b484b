/*
 * Holds the one process-wide pay channel in a static field and defines what a concrete channel
 * supplies: init, pay, its type and attribute, and its fee asset. A pay starts in startPay, which
 * stores the listener and calls the subclass's pay. The subclass later calls onPayFinish, which
 * passes the result to that listener and drops it. The lifecycle hooks are empty here, so a
 * channel overrides only the ones it needs.
 */
package com.yut.pay;

import android.app.Activity;
import android.content.Context;

import com.xiaomi.onetrack.util.Logger2;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Properties;

import app.ui.dialog.PayParams;

/**
 * The app's pay framework: one pay channel, set at start, that the launcher starts after the
 * privacy consent and forwards its lifecycle to. The game pays through {@link #startPay}: its
 * values become a {@link PayParams} that the channel pays and hands back with its result code.
 */
public abstract class BasePayChannel {
    private static final String TAG = "BasePayChannel";
    /**
     * Null until setChannel is called; a second setChannel replaces the first channel.
     */
    private static BasePayChannel channel;

    /** The game's listener of a pay's result. */
    public interface PayListener {
        void onPayFinish(PayParams params);
    }

    private final Properties feeInfo = new Properties();
    /**
     * Volatile, so once onInitFinish sets it, isInited returns true on any thread; nothing here
     * sets it back to false.
     */
    private volatile boolean inited;
    /**
     * Holds only one pay at a time: a second startPay before the first finishes replaces the
     * listener, and the first listener is never told.
     */
    private PayListener payListener;

    public static void setChannel(BasePayChannel payChannel) {
        channel = payChannel;
    }

    public static BasePayChannel getChannel() {
        return channel;
    }

    public abstract boolean init(Context context);

    public abstract void pay(Activity activity, PayParams params);

    public abstract int getPayType();

    public abstract int getPayAttribute();

    /** The asset that lists the channel's products and fees. */
    public abstract String getFeeInfoFileName();

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public boolean isInited() {
        return inited;
    }

    public void onInitFinish() {
        inited = true;
        Logger2.d(TAG, "channel " + getPayType() + " inited");
    }

    /** Loads the fee info asset; false when it can't be read. */
    public boolean initFeeInfo(Context context) {
        try (InputStream in = context.getAssets().open(getFeeInfoFileName())) {
            // Properties.load adds to what feeInfo already holds, so a second load keeps earlier
            // keys and overwrites the ones that repeat.
            feeInfo.load(in);
            return true;
        } catch (IOException e) {
            Logger2.d(TAG, "no fee info: " + e);
            return false;
        }
    }

    /** A pay request of the game: its values, with this channel's type and attribute, go to pay. */
    public void startPay(Activity activity, HashMap<String, String> values, PayListener listener) {
        PayParams params = new PayParams(values);
        params.applyPayInfo(this);
        // Stored before pay is called, so a channel that answers synchronously inside pay still
        // reaches this listener.
        payListener = listener;
        pay(activity, params);
    }

    /** The channel's answer to the current pay: the game is told the result, once. */
    public void onPayFinish(PayParams params) {
        Logger2.d(TAG, "pay finished: " + params.getErrorCode());
        // Cleared before the call, so a second onPayFinish, or one made from inside the listener,
        // finds null and tells nobody.
        PayListener listener = payListener;
        payListener = null;
        if (listener != null) {
            listener.onPayFinish(params);
        }
    }
}
