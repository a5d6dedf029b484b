/*
 * Callbacks are registered first; start then opens the gate and delivers onPassed to them.
 */
package app.cache.file.notify.verify.types;

import app.cache.file.notify.verify.callback.CallbackMarker;

/**
 * A launch gate: callbacks registered before it starts are told once it lets the game go on.
 */
public interface LaunchGate {

    void register(CallbackMarker callback);

    void start();
}
