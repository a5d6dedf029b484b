/*
 * Delivers a launch callback's onPassed on the main thread.
 */
package app.cache.file.notify.verify.types;

import app.cache.file.notify.verify.callback.launch.LaunchCallback;

/**
 * Tells a launch callback on the main thread.
 */
public interface MainThreadRunner {

    void register(LaunchCallback callback);
}
