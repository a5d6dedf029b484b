/*
 * Makes a one-time step after the launch gate: the first proceed resets the ad service, and every
 * later call returns at once.
 */
package app.launch;

import app.cache.file.notify.verify.AdSdkApi;
import app.registry.types.ViewBridge;

/**
 * Goes on into the game past the launch gate: sets up the ad service that the registries hold, once.
 */
public class Navigator {
    private static final Navigator instance = new Navigator();
    private boolean done;

    public static Navigator getInstance() {
        return instance;
    }

    public synchronized void proceed() {
        if (done) {
            return;
        }
        // The flag is set before the service call, so even a reset that throws is never run again.
        done = true;
        ViewBridge adService = AdSdkApi.get(ViewBridge.class);
        if (adService != null) {
            adService.reset();
        }
    }
}
