/*
 * Uploads queued events per priority type through a Handler, using the type as the message code
 * and reserving code 1000 for a backoff retry. scheduleMessage queues an upload for a type, after
 * that type's configured timeout or at once when forced, unless a retry is pending. handleMessage
 * drops work when tracking is unusable, offline or the store is empty. Otherwise it uploads that
 * type and, on failure, arms a single retry. Each retry re-sends high-priority events with a delay
 * that doubles up to 20 minutes and returns to 10 seconds on success.
 */
package com.xiaomi.onetrack.cache;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.config.TrackConfig;
import com.xiaomi.onetrack.event2.AppContext;
import com.xiaomi.onetrack.event2.EventPayload;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.TaskExecutor;

import java.util.concurrent.atomic.AtomicBoolean;

public class RetryHandler extends Handler {
    private static final String TAG = null;

    private final int MSG_RETRY = 1000;

    private final int INITIAL_DELAY = 10 * 1000; 
    
    private static final int SHORT_DELAY = 5 * 1000;

    private static final int MEDIUM_DELAY = 15 * 1000;

    private static final int LONG_DELAY = 20 * 60 * 1000;

    private final int MAX_DELAY = 20 * 60 * 1000; 
    
    /**
     * Backoff state shared by handleMessage, which arms the first retry with it, and
     * scheduleRetry, which doubles or resets it; it is only touched from this handler's looper
     * thread.
     */
    private int retryDelay = INITIAL_DELAY;
    
    /**
     * getStarted hands out this same AtomicBoolean, so callers read and change this handler's flag
     * directly.
     */
    private AtomicBoolean started = new AtomicBoolean(false);
    private BroadcastReceiver receiver;

    
    public RetryHandler(Looper looper) {
        super(looper);
        // The receiver must exist before registration, because registerReceiver passes this field
        // to the Context.
        receiver = new ActionReceiver(this);
        registerReceiver(AppContext.getContext());
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // When any check fails, the message is dropped and nothing is rescheduled, so a retry
        // chain stops until a later scheduleMessage or startup pass queues work again.
        if (!TrackConfig.isUsable() || !TrackConfig.isNetworkConnected() || TrackConfig.isStoreEmpty()) {
            Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 20), HexDecryptUtils.decrypt(new byte[]{}, 95) + TrackConfig.isUsable() + Base64DecryptUtils.decrypt(new byte[]{}, 130) +
                    TrackConfig.isNetworkConnected() + Base64DecryptUtils.decrypt(new byte[]{}, 58) + TrackConfig.isStoreEmpty());
            return;
        }
        int what = msg.what;
        // Code 1000 goes to the backoff path; every other what value is passed to the uploader as
        // a priority type.
        if (what == MSG_RETRY) {
            scheduleRetry();
            return;
        }
        boolean success = EventUploader.getInstance().uploadByType(what);
        Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 107), HexDecryptUtils.decrypt(new byte[]{}, 145) + success + HexDecryptUtils.decrypt(new byte[]{}, 214) + what);
        if (!success) {
            Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 156), Base64DecryptUtils.decrypt(new byte[]{}, 12));
            // Only one retry may be pending; later failures leave the already armed retry and its
            // delay unchanged.
            if (!hasMessages(MSG_RETRY)) {
                sendEmptyMessageDelayed(MSG_RETRY, retryDelay);
                Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 62), HexDecryptUtils.decrypt(new byte[]{}, 66) + retryDelay);
            }
        }

    }

    public static AtomicBoolean getStarted(RetryHandler mHandler) {
        return mHandler.started;
    }

    // Doubles the retry delay up to the maximum while uploads keep failing.
    private void scheduleRetry() {
        boolean success = EventUploader.getInstance().uploadByType(EventPayload.PRIORITY_HIGH);
        if (!success) {
            removeMessages(MSG_RETRY);
            // Doubling from 10000 ms gives 20000, 40000 and so on up to 640000, then 1280000,
            // which the cap below cuts to 1200000.
            retryDelay *= 2;
            if (retryDelay > MAX_DELAY) {
                retryDelay = MAX_DELAY;
            }
            Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 71), HexDecryptUtils.decrypt(new byte[]{}, 238) + retryDelay);
            sendEmptyMessageDelayed(MSG_RETRY, retryDelay);
        } else {
            retryDelay = INITIAL_DELAY;
            Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 127), HexDecryptUtils.decrypt(new byte[]{}, 60));
        }
    }

    public void scheduleMessage(int type, boolean forceSend) {
        // While a retry is pending, all new requests are ignored, so the backoff alone paces
        // uploads.
        if (hasMessages(MSG_RETRY)) {
            Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 43), Base64DecryptUtils.decrypt(new byte[]{}, 241) + type);
        } else {
            if (forceSend) {
                // A forced send first drops the pending message of this type; otherwise the
                // hasMessages check below would block the immediate send.
                removeMessages(type);
            }
            // A non-forced request keeps an already queued message of this type, so repeated calls
            // don't keep pushing its timer later.
            if (!hasMessages(type)) {
                long delay;
                if (forceSend) {
                    delay = 0;
                } else {
                    delay = TrackConfig.getTimeout(type);
                }
                Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 164), Base64DecryptUtils.decrypt(new byte[]{}, 163) + type + Base64DecryptUtils.decrypt(new byte[]{}, 168) + delay);
                sendDelayed(type, delay);
            }
        }
    }

    private void registerReceiver(Context applicationContext) {
        if (applicationContext == null) {
            return;
        }
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(HexDecryptUtils.decrypt(new byte[]{}, 5));
            // Passing this handler as the scheduler makes the receiver's onReceive run on this
            // handler's looper thread.
            applicationContext.registerReceiver(receiver, intentFilter,null, this);
        } catch (Exception e) {
            // A failed registration is only logged, and the handler keeps working without
            // broadcasts.
            Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 96), Base64DecryptUtils.decrypt(new byte[]{}, 253)+e);
        }
    }



    private void sendDelayed(int type, long delay) {
        // Clearing first keeps at most one queued message per type.
        removeMessages(type);
        Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 203), HexDecryptUtils.decrypt(new byte[]{}, 144) + type + Base64DecryptUtils.decrypt(new byte[]{}, 220) + delay);
        sendEmptyMessageDelayed(type, delay);
    }


    public void start() {
        TaskExecutor.execute(new HandlerStartTask(this));
    }
}
