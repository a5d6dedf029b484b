/*
 * Same lazily started single worker thread as the logging variant, but with no log output, so
 * posted runnables run one after another in post order. post is the only public entry point and
 * always starts the thread first.
 */
package com.xiaomi.onetrack.cache;

import android.os.Handler;
import android.os.HandlerThread;

import com.android.lib.string.decrypt.HexDecryptUtils;

public class SilentBackgroundThread {
    private static String threadName = HexDecryptUtils.decrypt(new byte[]{},25);
    private static volatile Handler handler;
    private static final String tag = HexDecryptUtils.decrypt(new byte[]{},224);

    private static void ensureStarted() {
        // The handler is volatile and checked again under the class lock, so one thread and one
        // handler serve every later post.
        if (handler == null) {
            synchronized (SilentBackgroundThread.class) {
                if (handler == null) {
                    HandlerThread thread = new HandlerThread(threadName);
                    thread.start();
                    handler = new Handler(thread.getLooper());
                }
            }
        }
    }

    public static void post(Runnable runnable) {
        ensureStarted();
        handler.post(runnable);
    }
}
