/*
 * Runs posted Runnables one at a time, in the order they were posted, on a single HandlerThread.
 * All callers share that thread, and it is started on the first post.
 */
package com.xiaomi.onetrack.database.executor;

import android.os.Handler;
import android.os.HandlerThread;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class BackgroundRunner {
    private static String threadName = HexDecryptUtils.decrypt(new byte[]{}, 64);
    private static Handler handler;
    private static final String label = Base64DecryptUtils.decrypt(new byte[]{}, 246);

    /**
     * The second null check inside the class lock keeps two threads that race on the first post
     * from starting two HandlerThreads.
     */
    private static void ensureHandler() {
        if (handler == null) {
            synchronized (BackgroundRunner.class) {
                if (handler == null) {
                    HandlerThread handlerThread = new HandlerThread(threadName);
                    handlerThread.start();
                    handler = new Handler(handlerThread.getLooper());
                }
            }
        }
    }

    public static void post(Runnable runnable) {
        ensureHandler();
        handler.post(runnable);
    }
}
