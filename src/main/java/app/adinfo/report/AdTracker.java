/*
 * Static helpers that log an event with its parameters and pass it to EventTracker. The impression
 * carries the request's type, placement and id.
 */
package app.adinfo.report;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import ad.banner.internal.ThreadUtils;
import ads.bridge.host.model.AdInfo;
import com.talmetec.EventTracker;
import com.xiaomi.onetrack.util.Logger2;

/**
 * Reports of the ads shown: an impression with the ad's request, and a show ping sent after a
 * random delay (so that many devices don't report at the same moment).
 */
public final class AdTracker {
    private static final String TAG = "AdTracker";
    private static final int MAX_DELAY_MILLIS = 3000;
    private static final Random random = new Random();

    private AdTracker() {
    }

    public static void reportWithRandomDelay() {
        // nextInt(3000) gives a delay from 0 to 2999 ms, and the ping carries no parameters.
        ThreadUtils.runDelayed(() -> track("ad_show", new HashMap<>()), random.nextInt(MAX_DELAY_MILLIS));
    }

    public static void reportAdInfo(AdInfo adInfo) {
        // A null request reports nothing.
        if (adInfo == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("type", adInfo.getType());
        params.put("placementId", adInfo.getPlacementId());
        params.put("id", adInfo.getId());
        track("ad_impression", params);
    }

    /**
     * Every report, including AdInfo.trackEvent's, goes through here, so the log line always comes
     * before the hand-off.
     */
    public static void track(String event, Map<String, Object> params) {
        Logger2.d(TAG, event + " " + params);
        EventTracker.trackEvent(event, params);
    }
}
