/*
 * Tracks one request through the states idle, ready, shown and closed, and turns each step into an
 * event for the game's AdCallback. Agents move it along: reset starts over, markLoaded makes it
 * ready, markShown shows it, and close or release ends it. Per-request string values set with
 * setLabel carry the card's settings and are read back as text or numbers. Each instance takes the
 * next id from a static counter, and NativeAdBridge keys its cards by that id.
 */
package ads.bridge.host.model;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

import ad.core.splash.ActivityProvider;
import app.adinfo.report.AdTracker;

/**
 * One ad request of the game (its kind, its position at the ad service) and its state; what
 * happens to it is told to the game's AdCallback.
 */
public class AdInfo {
    public static final int STATE_IDLE = 0;
    public static final int STATE_READY = 1;
    public static final int STATE_SHOWN = 2;
    public static final int STATE_CLOSED = 3;

    public static final int EVENT_LOADED = 1;
    public static final int EVENT_SHOWN = 2;
    public static final int EVENT_IMPRESSION = 3;
    public static final int EVENT_CLICKED = 4;
    public static final int EVENT_REWARDED = 5;
    public static final int EVENT_FINISHED = 6;
    public static final int EVENT_CLOSED = 7;
    public static final int EVENT_ERROR = 8;

    /** The splash events reported for a splash that no ad request asked for. */
    public enum SplashConfig {
        errorConfig, clickConfig, showConfig, skipConfig, defaultConfig, KEY
    }

    /** The reports of a native card closed before it was ever shown. */
    public enum CloseEvent {
        PRIMARY, SECONDARY, TERTIARY
    }

    /**
     * Shared by all requests. The first request gets id 1, the next gets 2, and so on, because the
     * increment runs before the assignment.
     */
    private static int lastId;

    private final int id = ++lastId;
    private final String key;
    private final String type;
    private final String placementId;
    private AdCallback callback;
    private int state = STATE_IDLE;
    private final Map<String, String> values = new HashMap<>();

    public AdInfo(String key, String type, String placementId, AdCallback callback) {
        this.key = key;
        this.type = type;
        this.placementId = placementId;
        this.callback = callback;
    }

    /**
     * Reports a splash or close event under the enum constant's name through AdTracker.track; for
     * example, clickConfig is sent as config "clickConfig".
     */
    public static void trackEvent(String event, Enum<?> config, String placementId) {
        Map<String, Object> params = new HashMap<>();
        params.put("config", config.name());
        params.put("placementId", placementId);
        AdTracker.track(event, params);
    }

    public int getId() {
        return id;
    }

    public String getKey() {
        return key;
    }

    public String getType() {
        return type;
    }

    public String getPlacementId() {
        return placementId;
    }

    /** The request as the ad service knows it: its position, this request's id, the game's key. */
    public AdPayload getPayload() {
        // Built fresh on each call from the placement, the provider context's package name and the
        // key. The id goes in as text, so request 7 gives "7".
        AdPayload payload = new AdPayload("", placementId, ActivityProvider.getInstance().getContext().getPackageName(), key);
        payload.setAdParams(placementId, String.valueOf(id), "", 1);
        return payload;
    }

    public void setCallback(AdCallback callback) {
        // A null callback is ignored, so a request that is given null later keeps the callback it
        // already had.
        if (callback != null) {
            this.callback = callback;
        }
    }

    /** A value of the request (its card's layout, texts, image ...), null when the game gave none. */
    public String fetch(String key) {
        return values.get(key);
    }

    public void setLabel(String key, String value) {
        values.put(key, value);
    }

    /** The native card kind: 1-4 text cards, 9-11 the ad service's own view, 16-17 interstitials. */
    public int getAdType() {
        return number("adType");
    }

    /** The interstitial card's layout: 16 or 17. */
    public int getLayoutType() {
        return number("layoutType");
    }

    public String getAlignment() {
        return fetch("alignment");
    }

    public String getMode() {
        return fetch("mode");
    }

    private int number(String key) {
        String value = fetch(key);
        // A missing value gives -1, which matches none of the card kinds listed above. Text that
        // is not a whole number throws NumberFormatException.
        return value == null ? -1 : Integer.parseInt(value);
    }

    public int getState() {
        return state;
    }

    /** The activity the ad is shown over. */
    public Activity getActivity() {
        return ActivityProvider.getInstance().getCurrentActivity();
    }

    /** Starts the request anew. */
    public void reset() {
        state = STATE_IDLE;
    }

    /** The ad service has the ad; a request closed meanwhile stays closed. */
    public void markLoaded() {
        // A close that arrives while loading wins: a late load result does not revive the request,
        // and only reset makes it idle again.
        if (state != STATE_CLOSED) {
            state = STATE_READY;
        }
    }

    public void notifyReady() {
        tell(EVENT_LOADED, "", "");
    }

    public void markShown() {
        state = STATE_SHOWN;
        tell(EVENT_SHOWN, "", "");
    }

    public void notifyImpression() {
        tell(EVENT_IMPRESSION, "", "");
    }

    public void markClicked() {
        tell(EVENT_CLICKED, "", "");
    }

    public void markRewarded() {
        tell(EVENT_REWARDED, "", "");
    }

    /** The ad has been on screen through its showing. */
    public void onFinished() {
        tell(EVENT_FINISHED, "", "");
    }

    public void close() {
        // Tells the game only once; a second close, or a close after release, changes nothing.
        if (state != STATE_CLOSED) {
            state = STATE_CLOSED;
            tell(EVENT_CLOSED, "", "");
        }
    }

    /** Frees the request without telling the game (the card's own close tells it). */
    public void release() {
        state = STATE_CLOSED;
    }

    public void stop() {
        release();
    }

    /**
     * @param step   where it failed
     * @param reason why
     * @param code   the ad service's error code
     */
    public void reportError(String step, String reason, String code, String message) {
        // Joins step, reason and message with spaces and trims the ends, so reportError("check",
        // "not ready", "", "") gives "check not ready".
        tell(EVENT_ERROR, code, (step + " " + reason + " " + message).trim());
    }

    public void report(String step, String reason) {
        reportError(step, reason, "", "");
    }

    private void tell(int event, String code, String message) {
        // With no callback, as for the requests AdManager creates, events are dropped and only the
        // state changes.
        if (callback != null) {
            callback.onAdEvent(this, event, code, message);
        }
    }
}
