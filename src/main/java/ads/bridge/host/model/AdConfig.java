/*
 * Wraps the native ad that NativeAdBridge opens or closes, keyed by its request's id.
 */
package ads.bridge.host.model;

import ad.view.banner.card.VideoAdSlot;

/**
 * A native ad to show as a card, or to close.
 */
public class AdConfig {
    public final VideoAdSlot nativeAd;

    public AdConfig(VideoAdSlot nativeAd) {
        this.nativeAd = nativeAd;
    }
}
