/*
 * Main-thread Handler singleton that passes each received Message to every ImageLoadCallback in
 * its callbacks vector, and logs instead when the vector is empty.
 */
package app.cache.file.notify;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;

import java.util.Vector;

/**
 * 消息分发
 */
public class MessageDispatcher extends Handler {

    public static final String TAG = MessageDispatcher.class.getSimpleName();

    public static class ActivityTracker { // 持有类

        public static final MessageDispatcher instance = new MessageDispatcher();

        public static MessageDispatcher instance() {
            return instance;
        }
    }

    public static MessageDispatcher getInstance() {
        return ActivityTracker.instance();
    }

    public MessageDispatcher() {
        // Binding to the main Looper makes handleMessage, and so every listener call, run on the
        // UI thread whichever thread sent the message.
        super(Looper.getMainLooper());
        Log.e(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 226));
    }

    public Vector<ImageLoadCallback> callbacks = new Vector<>();

    public interface ImageLoadCallback {
        void onMessage(Message message);
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        if(callbackCount() > 0) {
            dispatch(message);
        } else {
            Log.e(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 237));
        }
    }

    public final void dispatch(Message message) {
        // Looping over a snapshot lets a listener add or remove listeners during dispatch without
        // a ConcurrentModificationException; listeners run from the last element to the first, so
        // [a, b, c] is called c, b, a.
        Object[] arr = callbacks.toArray();
        for (int i = arr.length - 1; i >= 0; i--) {
            ImageLoadCallback cb = (ImageLoadCallback) arr[i];
            cb.onMessage(message);
        }
    }

    public synchronized int callbackCount() {
        return callbacks.size();
    }
}
