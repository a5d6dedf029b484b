/*
 * Drives one interstitial request through a privacy controller. Preloading resets the request and
 * binds it. Showing hands the controller this agent as its callback, and onShow builds the native
 * card through the plugin and opens it embedded. Hiding only dismisses the card, while closing
 * also unbinds the request.
 */
package ads.bridge.host.host;

import ad.core.bridge.host.AdCallback;
import ad.feed.view.PrivacyController;
import ad.view.banner.card.VideoAdSlot;
import ads.bridge.host.model.AdInfo;
import ads.bridge.host.model.AdPlugin;
import ads.bridge.host.model.NativeAdProxy;

/**
 * Interstitials: native ads of the plugin, registered when loaded and shown as a card over the game.
 */
public class InterstitialAgent extends BaseAgent implements AdCallback {
    public final PrivacyController controller = new PrivacyController();
    public final AdPlugin plugin;

    public InterstitialAgent(AdPlugin plugin) {
        this.plugin = plugin;
    }

    public void preloadInterstitial(AdInfo adInfo) {
        adInfo.reset();
        controller.bind(adInfo);
    }

    /**
     * Unbinds first so the request is not bound twice; preloading then sets its state back to
     * idle.
     */
    public void refreshInterstitial(AdInfo adInfo) {
        controller.unbind(adInfo);
        preloadInterstitial(adInfo);
    }

    public void showInterstitial(AdInfo adInfo) {
        controller.show(adInfo, this);
    }

    public void clickInterstitial(AdInfo adInfo) {
        adInfo.markClicked();
    }

    public void hideInterstitial(AdInfo adInfo) {
        controller.dismiss(adInfo);
    }

    public void closeInterstitial(AdInfo adInfo) {
        controller.dismiss(adInfo);
        controller.unbind(adInfo);
    }

    /**
     * Either failure becomes an EVENT_ERROR for the game, with the trimmed message "show no native
     * ad" or "show no card".
     */
    @Override
    public void onShow(AdInfo adInfo) {
        VideoAdSlot nativeAd = plugin.getNativeAd(adInfo);
        if (nativeAd == null) {
            adInfo.reportError("show", "no native ad", "", "");
        } else if (!NativeAdProxy.getInstance().openEmbedded(nativeAd, this)) {
            adInfo.reportError("show", "no card", "", "");
        }
    }
}
