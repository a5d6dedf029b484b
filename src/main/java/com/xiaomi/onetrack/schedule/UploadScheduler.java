/*
 * Drives uploads from one background HandlerThread owned by a lazily created singleton.
 * requestUpload queues message 0 after a delay taken from TrackConfig, and handling any message
 * other than MSG_UPLOAD runs UploadFlusher.flush on that thread. MSG_UPLOAD instead checks
 * connectivity and, if connected, queues message 0 one second later. A broadcast receiver is
 * registered with the app context when the singleton is built.
 */
package com.xiaomi.onetrack.schedule;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.config.TrackConfig;
import com.xiaomi.onetrack.event2.AppContext;
import com.xiaomi.onetrack.http.NetworkUtils;
import com.xiaomi.onetrack.util.Logger2;

/**
 * 数据上传的定时任务
 */
public class UploadScheduler {
    private static final String TAG = null;
    /**
     * Message type that triggers a connectivity check instead of a direct flush; every other type,
     * including 0, flushes when handled.
     */
    static final int MSG_UPLOAD = 10;

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed
     * scheduler to other threads.
     */
    private volatile static UploadScheduler instance;
    /**
     * Set once in the constructor and bound to the HandlerThread's looper, so all messages are
     * handled on that one thread.
     */
    private UploadHandler handler;

    /**
     * Field initializers run before the constructor body, so the receiver exists by the time
     * registerReceiver uses it.
     */
    private BroadcastReceiver receiver = new UploadReceiver(this);

    public static UploadHandler getHandler(UploadScheduler scheduler) {
        return scheduler.handler;
    }

    /**
     * Repeated calls while a message 0 is still pending are dropped by scheduleMessage, so they do
     * not push the flush further out.
     */
    public void requestUpload() {
        handler.scheduleMessage(0);
    }

    public static UploadScheduler getInstance() {
        // The first null check avoids locking once the instance exists. The second check, inside
        // the lock, stops two racing threads from each building a scheduler and its thread.
        if (instance == null) {
            synchronized (UploadScheduler.class) {
                if (instance == null) {
                    instance = new UploadScheduler();
                }
            }
        }
        return instance;
    }

    private UploadScheduler() {
        // start must come before getLooper, which blocks until the new thread has created its
        // looper.
        HandlerThread handlerThread = new HandlerThread(Base64DecryptUtils.decrypt(new byte[]{}, 150));
        handlerThread.start();
        handler = new UploadHandler(handlerThread.getLooper());
        // The constructor runs only once for the singleton, so the receiver is registered at most
        // once. A null context leaves it unregistered.
        registerReceiver(AppContext.getContext());
    }

    private void registerReceiver(Context context) {
        if (context == null) {
            return;
        }
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(HexDecryptUtils.decrypt(new byte[]{}, 145));
            context.registerReceiver(receiver, intentFilter);
        } catch (Exception e) {
            // A registration failure is only logged, and requestUpload keeps working without the
            // receiver.
            Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 3),
                    Base64DecryptUtils.decrypt(new byte[]{}, 99) + e);
        }
    }

    /**
     * 上传数据的Handler
     */
    public final static class UploadHandler extends Handler {

        public UploadHandler(Looper looper) {
            super(looper);
        }

        /**
         * 按消息类型的延迟时间调度消息，已有同类消息时不重复调度.
         *
         * @param msgWhat 消息类型
         */
        public void scheduleMessage(int msgWhat) {
            // While a message of this type is pending, a new request is ignored, so the first
            // request's delay wins. For example, two type-0 requests one second apart produce a
            // single flush after the first request's delay.
            if (!this.hasMessages(msgWhat)) {
                //根据消息类型获取延迟时间
                long delay = TrackConfig.getTimeout(msgWhat);
                Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 78),
                        Base64DecryptUtils.decrypt(new byte[]{}, 9) + msgWhat
                        + Base64DecryptUtils.decrypt(new byte[]{}, 51) + delay);
                //发送消息
                postMessage(msgWhat, delay);
            } else {
                Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 160),
                        HexDecryptUtils.decrypt(new byte[]{}, 211) + msgWhat);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 36),
                    HexDecryptUtils.decrypt(new byte[]{}, 129) + msg.what);
            // Only MSG_UPLOAD (10) is intercepted. With a connection it queues type 0 after 1000
            // ms; without one the request is dropped and nothing is rescheduled.
            if (msg.what == MSG_UPLOAD) {
                //有网络时一秒后触发上传
                boolean isNetworkConnected = NetworkUtils.isNetworkConnected();
                Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 169),
                        Base64DecryptUtils.decrypt(new byte[]{}, 51) + isNetworkConnected);
                if (isNetworkConnected) {
                    postMessage(0, 1000L);
                }
                return;
            }
            //其他消息直接执行上传
            UploadFlusher.flush();
        }

        /**
         * 清除所有的消息
         */
        public void cancelAll() {
            // A null token removes every pending callback and message of every type on this
            // handler.
            this.removeCallbacksAndMessages(null);
        }

        /**
         * 发送消息并带有延迟时间
         *
         * @param type      类型
         * @param delayTime 延迟时间
         */
        private void postMessage(int type, long delayTime) {
            // Removing same-type messages first keeps at most one queued per type and resets its
            // delay. For example, handling MSG_UPLOAD replaces a type-0 message that requestUpload
            // queued earlier with one due in 1000 ms.
            this.removeMessages(type);
            Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 170),
                    HexDecryptUtils.decrypt(new byte[]{}, 207) + type
                    + HexDecryptUtils.decrypt(new byte[]{}, 31) + delayTime);
            this.sendEmptyMessageDelayed(type, delayTime);
        }
    }
}
