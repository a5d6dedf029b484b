/*
 * Wires one agent per ad kind into the fields inherited from AdPlugin. The interstitial and
 * message agents get this plugin so their show path can ask it for the native card.
 */
package ads.bridge.host.host;

import android.app.Application;

import ad.view.banner.card.VideoAdSlot;
import ads.bridge.host.model.AdInfo;
import ads.bridge.host.model.AdPlugin;

/**
 * The app's ad plugin: the ad service (MiMo mediation) behind one agent for each ad kind.
 * The app creates it at start; the game's ad calls come to it.
 */
public class MiMoAdPlugin extends AdPlugin {

    public MiMoAdPlugin() {
        baseInitAgent = new InitAgent();
        baseBannerAgent = new BannerAgent();
        baseSplashAgent = new SplashAgent();
        baseIntersitialAgent = new InterstitialAgent(this);
        baseRewardVideoAgent = new RewardVideoAgent();
        baseMsgAgent = new MsgAgent(this);
    }

    @Override
    public void applicationOnCreate(Application application) {
        baseBannerAgent.holder.init();
    }

    /** Tells the game whether its ad is loaded and ready to show. */
    @Override
    public void checkAD(AdInfo adObj) {
        // A ready request becomes EVENT_LOADED. Any other state becomes EVENT_ERROR with the state
        // number in the message; for example, state 2 gives "check not ready 2".
        if (adObj.getState() == AdInfo.STATE_READY) {
            adObj.notifyReady();
        } else {
            adObj.reportError("check", "not ready", "", String.valueOf(adObj.getState()));
        }
    }

    /** The native ad for a request: a card made of the request's own values. */
    @Override
    public VideoAdSlot getNativeAd(AdInfo adInfo) {
        // Builds a new card on every call, so this never returns null.
        return new VideoAdSlot(adInfo);
    }

    @Override
    public String getName() {
        return "MiMo";
    }
}
