/*
 * Runs Runnables on the main thread through one shared Handler: immediately when already on that
 * thread, otherwise by posting, optionally after a delay.
 */
package ad.banner.internal;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread.
 */
public final class ThreadUtils {

    /**
     * Bound to the main looper at class load, so everything posted through it runs on the main
     * thread.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private ThreadUtils() {
    }

    public static Handler getHandler() {
        return HANDLER;
    }

    public static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // On the main thread the work runs synchronously, inside the caller's stack, before
            // runOnMain returns.
            runnable.run();
        } else {
            getHandler().post(runnable);
        }
    }

    public static void runDelayed(Runnable runnable, long delayMillis) {
        // Always posts, even from the main thread; the delay is counted from the moment of the
        // call.
        getHandler().postDelayed(runnable, delayMillis);
    }
}
