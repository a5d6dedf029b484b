/*
 * Runs work off the caller's thread on a single shared HandlerThread that is created on first use.
 * post starts that thread through ensureStarted and then queues the runnable on its looper, so
 * callers need no setup step. Each entry point logs the id of the calling thread, and all
 * runnables share one handler, so they run one at a time in the order they were posted.
 */
package com.xiaomi.onetrack.cache;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class BackgroundThread {
    private static String threadName = Base64DecryptUtils.decrypt(new byte[]{},151);
    private static Handler handler;
    private static final String tag = Base64DecryptUtils.decrypt(new byte[]{},142);

    /**
     * The second null check inside the class lock means that if two callers race, only one
     * HandlerThread is started and only one handler is assigned.
     */
    public static void ensureStarted() {
        if (handler == null) {
            synchronized (BackgroundThread.class) {
                if (handler == null) {
                    String logTag = Base64DecryptUtils.decrypt(new byte[]{},213);
                    String logMessage = HexDecryptUtils.decrypt(new byte[]{},190);
                    Log.d(logTag, logMessage + Thread.currentThread().getId());
                    HandlerThread thread = new HandlerThread(threadName);
                    thread.start();
                    handler = new Handler(thread.getLooper());
                }
            }
        }
    }

    public static void post(Runnable runnable) {
        String logTag = HexDecryptUtils.decrypt(new byte[]{},3);
        String logMessage = Base64DecryptUtils.decrypt(new byte[]{},161);
        Log.d(logTag, logMessage + Thread.currentThread().getId());
        // Calling ensureStarted here is why handler is never null on the next line, even on the
        // first post.
        ensureStarted();
        handler.post(runnable);
    }
}
