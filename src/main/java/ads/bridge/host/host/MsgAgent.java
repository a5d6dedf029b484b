/*
 * Message ads reuse the interstitial path one to one, with the same controller and plugin.
 */
package ads.bridge.host.host;

import ads.bridge.host.model.AdInfo;
import ads.bridge.host.model.AdPlugin;

/**
 * Message (feed) ads: native ads loaded, shown and hidden like interstitials, as cards.
 */
public class MsgAgent extends InterstitialAgent {

    public MsgAgent(AdPlugin plugin) {
        super(plugin);
    }

    public void loadMsg(AdInfo adInfo) {
        preloadInterstitial(adInfo);
    }

    public void showMsg(AdInfo adInfo) {
        showInterstitial(adInfo);
    }

    /**
     * Hiding a message goes through closeInterstitial, so the request is also unbound, unlike
     * hideInterstitial, which only dismisses.
     */
    public void hideMsg(AdInfo adInfo) {
        closeInterstitial(adInfo);
    }

    public void clickMsg(AdInfo adInfo) {
        clickInterstitial(adInfo);
    }

    public void refreshMsg(AdInfo adInfo) {
        refreshInterstitial(adInfo);
    }
}
