package app.registry.types;

import android.widget.FrameLayout;

import app.ads.core.common.service.lifecycle.GameLifecycle;

/**
 * The ad service as the game calls it (the registries hold it): its caps by placement, the game's
 * ad overlay, and the game's callback told of an ad's state.
 */
public interface ViewBridge {

    /** Whether the placement has reached its limit today. */
    boolean isBlockedUrl(String placement);

    /** Sizes the game's ad overlay to the safe area. */
    void attachOverlay(FrameLayout overlay);

    /** Whether the ad config is loaded. */
    boolean isReady();

    /** The placement's daily limit. */
    int getTabIndex(String placement);

    /** Keeps the game's callback and tells it the state. */
    void loadWithCallback(GameLifecycle callback, int state, String placement, String extra);

    /** Whether an ad of the placement and campaign may show now; counts it when {@code record}. */
    boolean applyConfig(boolean record, String placement, String campaign);

    /** Sets the service up: the config, the day's counts, the start's splash. */
    void reset();

    /** Tells the game's callback the state. */
    void notifyState(int state, String placement, String extra);
}
