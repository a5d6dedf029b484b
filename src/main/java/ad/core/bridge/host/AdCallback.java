/*
 * Single-method callback handed the AdInfo of the ad that is to be displayed.
 */
package ad.core.bridge.host;

import ads.bridge.host.model.AdInfo;

/**
 * Shows a registered native ad (an interstitial or a message card) when its turn comes.
 */
public interface AdCallback {
    void onShow(AdInfo adInfo);
}
