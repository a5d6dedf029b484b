/*
 * A singleton whose remove passes the given placement id to NativeAdProxy.closeNamedAd, which
 * closes the ad registered under that id.
 */
package ad.core.bridge.host;

import ads.bridge.host.model.NativeAdProxy;

/**
 * The native ad cards on screen, by their ad's position; removing one takes its cards off the screen.
 */
public class ActivityTracker {
    private static final ActivityTracker instance = new ActivityTracker();

    public static ActivityTracker getInstance() {
        return instance;
    }

    public void remove(String placementId) {
        NativeAdProxy.getInstance().closeNamedAd(placementId);
    }
}
