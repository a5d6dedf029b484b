package app.cache.file.notify.verify.callback.launch;

import app.cache.file.notify.verify.callback.CallbackMarker;

/**
 * A launch callback that is told on the main thread.
 */
public interface LaunchCallback extends CallbackMarker {
}
