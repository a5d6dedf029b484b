/*
 * No list is kept: registering hands the callback's onPassed to ThreadUtils.runOnMain right away,
 * so every callback is passed as soon as it registers.
 */
package app.cache.event;

import ad.banner.internal.ThreadUtils;
import app.cache.file.notify.verify.callback.launch.LaunchCallback;
import app.cache.file.notify.verify.types.MainThreadRunner;

/**
 * Tells each launch callback registered with it on the main thread.
 */
public class GameLifecycle implements MainThreadRunner {

    @Override
    public void register(LaunchCallback callback) {
        ThreadUtils.runOnMain(callback::onPassed);
    }
}
