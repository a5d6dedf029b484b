/*
 * Asks TaskGuard first, recording the show when it is allowed. It then opens the splash by its
 * placement through the application's ad plugin, with the other arguments empty.
 */
package app.ads.impl;

import com.xiaomi.onetrack.util.Logger2;
import com.y.app.GameApplication;

import ad.core.splash.ActivityProvider;

/**
 * The ad service's splash: shown through the app's ad plugin when the guard lets its placement show.
 */
public class SplashAdManager {
    public static final String TAG = "SplashAdManager";
    /** The splash's placement in the ad config and its position at the ad service. */
    public static final String PLACEMENT = "splash";

    public void show() {
        // The count goes up here, before the splash is opened, with an empty campaign.
        if (!TaskGuard.shouldShow(true, PLACEMENT, "")) {
            Logger2.d(TAG, "splash held back by the ad config's caps");
            return;
        }
        GameApplication app = (GameApplication) ActivityProvider.getInstance().getApplication();
        app.adPlugin.openSplash(PLACEMENT, "", "", "");
    }
}
