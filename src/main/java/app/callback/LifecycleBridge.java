/*
 * Gate that collects callbacks and releases them whenever an activity is in front. start hooks the
 * activity tracker once, then passes at once if an activity is already available. Each later
 * tracker event passes again, telling only the callbacks registered since the last pass.
 */
package app.callback;

import java.util.ArrayList;
import java.util.List;

import ad.core.splash.ActivityProvider;
import app.cache.file.notify.verify.callback.CallbackMarker;
import app.cache.file.notify.verify.types.LaunchGateService;

/**
 * The launch gate over the app's activity lifecycle: once started, it lets the game go on as soon
 * as one of the app's activities is in front, and tells the callbacks registered so far.
 */
public class LifecycleBridge implements LaunchGateService {
    private final List<CallbackMarker> callbacks = new ArrayList<>();
    private boolean started;

    @Override
    public synchronized void register(CallbackMarker callback) {
        callbacks.add(callback);
    }

    @Override
    public void start() {
        // The flag stops the tracker listener from being registered twice when start is called
        // again; later calls only do the availability check.
        if (!started) {
            started = true;
            ActivityProvider.getTracker().register((activityHolder, adCallback) -> pass());
        }
        if (ActivityProvider.getInstance().isActivityAvailable()) {
            pass();
        }
    }

    private void pass() {
        List<CallbackMarker> told;
        synchronized (this) {
            // The list is copied and cleared under the lock and the callbacks run outside it. A
            // callback that registers again is therefore queued for the next pass instead of
            // changing the list being iterated.
            told = new ArrayList<>(callbacks);
            callbacks.clear();
        }
        for (CallbackMarker callback : told) {
            callback.onPassed();
        }
    }
}
