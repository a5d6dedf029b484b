/*
 * Splash requests from the game go through the shared SplashAdLoader, which remembers the request
 * it is bound to. The start splash clears that binding and loads by position, after first waiting
 * for the ad service to start.
 */
package ads.bridge.host.host;

import ad.banner.internal.ThreadUtils;
import ad.feed.view.SplashAdLoader;
import ads.bridge.host.model.AdCallback;
import ads.bridge.host.model.AdInfo;
import com.xiaomi.onetrack.util.Logger2;

/**
 * Splash ads: one the game asks for (with its request), or the one shown at the game's start.
 */
public class SplashAgent extends BaseAgent {
    public static final int INIT_WAIT_MILLIS = 2000;
    public InitAgent initAgent;

    public void loadSplash(AdInfo adInfo) {
        SplashAdLoader.getInstance().bindCallback(adInfo);
    }

    public void showSplashAd(AdInfo adInfo, AdCallback callback) {
        adInfo.setCallback(callback);
        // Loads again only when the loader is bound to another request or this one was closed. A
        // request that is already bound and still live is left as it is.
        if (SplashAdLoader.getInstance().callback != adInfo || adInfo.getState() == AdInfo.STATE_CLOSED) {
            SplashAdLoader.getInstance().bindAndLoad(adInfo, this);
        }
    }

    public void closeSplash() {
        SplashAdLoader.getInstance().destroy();
    }

    /** The start's splash at that position, once the ad service is up. */
    public void showSplash(String splashId, String splashType, String firstInstall, String splashMode) {
        // Retries every 2000 ms for as long as the flag stays false. With no initAgent set, the
        // splash loads at once.
        if (initAgent != null && !initAgent.initialized) {
            ThreadUtils.runDelayed(() -> showSplash(splashId, splashType, firstInstall, splashMode), INIT_WAIT_MILLIS);
            return;
        }
        Logger2.d(TAG, "splash " + splashType + " mode " + splashMode + " first install " + firstInstall);
        SplashAdLoader loader = SplashAdLoader.getInstance();
        loader.callback = null;
        loader.loadAd(splashId, null);
    }
}
