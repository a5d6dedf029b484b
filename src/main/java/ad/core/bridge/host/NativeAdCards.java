package ad.core.bridge.host;

import ads.bridge.host.model.NativeAdProxy;

/**
 * The native ad cards on screen, by their ad's position; removing one takes its cards off the screen.
 */
public class NativeAdCards {
    private static final NativeAdCards instance = new NativeAdCards();

    public static NativeAdCards getInstance() {
        return instance;
    }

    public void remove(String placementId) {
        NativeAdProxy.getInstance().closeNamedAd(placementId);
    }
}
