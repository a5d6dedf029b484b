/*
 * Registry of loaded ads keyed by their id, as a singleton. register stores the ad and marks it
 * loaded and ready. show passes an ad to the callback only when that same object is registered and
 * its state is READY; otherwise it reports a show error. unregister drops the id.
 */
package ad.feed.view;

import java.util.HashMap;
import java.util.Map;

import ad.core.bridge.host.AdCallback;
import ads.bridge.host.model.AdInfo;

/**
 * The native ads (interstitials, message cards) the game has loaded, by request; only these are shown.
 */
public class AdConfig {
    private static final AdConfig instance = new AdConfig();
    private final Map<Integer, AdInfo> ads = new HashMap<>();

    public static AdConfig getInstance() {
        return instance;
    }

    public void register(AdInfo adInfo) {
        // A second ad with the same id replaces the first, and from then on the replaced one fails
        // the identity check in show.
        ads.put(adInfo.getId(), adInfo);
        adInfo.markLoaded();
        adInfo.notifyReady();
    }

    public void show(AdInfo adInfo, AdCallback callback) {
        // Identity comparison, not equals: a different object with the same id counts as not
        // registered.
        if (ads.get(adInfo.getId()) != adInfo || adInfo.getState() != AdInfo.STATE_READY) {
            // The error is reported on the ad itself, and the callback is never called.
            adInfo.reportError("show", "not loaded", "", "");
            return;
        }
        callback.onShow(adInfo);
    }

    public void unregister(AdInfo adInfo) {
        ads.remove(adInfo.getId());
    }
}
