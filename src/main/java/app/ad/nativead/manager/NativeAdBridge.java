/*
 * Maps ad ids to the card views on screen. Opening an ad first closes any card already open for
 * its id, then builds a new one from the request's card value, shows it through the handler and
 * stores it. Closing removes the entry before releasing the card. A second SparseArray holds
 * native data by position, apart from the cards, and closing a card does not touch it.
 */
package app.ad.nativead.manager;

import android.content.Context;
import android.util.SparseArray;

import ad.view.banner.card.BaseAdSlot;
import ad.view.banner.card.VideoAdSlot;
import ad.view.banner.card.layout.AdReporter;
import ad.view.banner.card.layout.DeviceInfoProvider;
import ad.view.banner.card.layout.GifAdLayout;
import ad.view.banner.card.layout.JsonAdLayout;
import ad.view.banner.card.layout.NativeAdView;
import ad.view.banner.card.layout.SplashAdView;
import ads.bridge.host.model.AdActionHandler;
import ads.bridge.host.model.AdConfig;
import ads.bridge.host.model.AdInfo;
import app.widget.popup.overlay.layer.BaseAdView;

/**
 * Builds the card for a native ad (by its request's "card" value: gif, json, banner, interstitial,
 * splash, else the feed card), shows it in the ads' layer named after the ad's kind, and keeps the
 * cards on screen and the native data the game stores, by ad id.
 */
public class NativeAdBridge {
    public static final int EVENT_CLICKED = 1;
    /**
     * Keyed by AdInfo id, with at most one card per id, since opening closes the previous card.
     */
    private final SparseArray<BaseAdView> cards = new SparseArray<>();
    private final SparseArray<Object> nativeData = new SparseArray<>();

    public static BaseAdView createCard(Context context, VideoAdSlot nativeAd) {
        String card = nativeAd.getManager().fetch("card");
        // A missing card value counts as empty and falls through to the feed card, like any
        // unknown value.
        switch (card == null ? "" : card) {
            case "gif":
                return new GifAdLayout(context, nativeAd);
            case "json":
                return new JsonAdLayout(context, nativeAd);
            case "banner":
                return new AdReporter(context, nativeAd);
            case "interstitial":
                return new DeviceInfoProvider(context, nativeAd);
            case "splash":
                return new SplashAdView(context, nativeAd);
            default:
                return new NativeAdView(context, nativeAd);
        }
    }

    public boolean openEmbeddedAd(BaseAdSlot nativeAd, AdActionHandler handler) {
        AdInfo adInfo = nativeAd.getManager();
        closeNativeAdById(adInfo.getId());
        // The slot must be a VideoAdSlot, since the cast otherwise throws ClassCastException.
        BaseAdView card = createCard(handler.getActivity(), (VideoAdSlot) nativeAd);
        card.showAd(handler);
        handler.addBannerView(card, adInfo.getType());
        cards.put(adInfo.getId(), card);
        // Always returns true once the card has been added and stored.
        return true;
    }

    public void dispatchNativeAd(AdConfig config, AdActionHandler handler) {
        openEmbeddedAd(config.nativeAd, handler);
    }

    public boolean closeEmbeddedAd(AdConfig config) {
        int id = config.nativeAd.getManager().getId();
        // Reports whether a card was on screen for the id, checked before that card is closed.
        boolean shown = cards.get(id) != null;
        closeNativeAdById(id);
        return shown;
    }

    public void closeNativeAdById(int id) {
        BaseAdView card = cards.get(id);
        if (card != null) {
            cards.remove(id);
            card.release();
        }
    }

    /** Closes the cards of the ads at that position. */
    public void closeNativeAD(String placementId) {
        // Walks backwards because closing removes entries and shifts the later indexes. Cards with
        // no request are closed too.
        for (int i = cards.size() - 1; i >= 0; i--) {
            AdInfo adInfo = cards.valueAt(i).adSlot;
            if (adInfo == null || placementId.equals(adInfo.getPlacementId())) {
                closeNativeAdById(cards.keyAt(i));
            }
        }
    }

    /** An event of the native side for the ad of that id on screen. */
    public void eventCallBack(int id, int event, Object data) {
        BaseAdView card = cards.get(id);
        // Only this class's EVENT_CLICKED (1) is acted on, and it becomes AdInfo's click event (4)
        // for the game. Other events and unknown ids are ignored.
        if (card != null && card.adSlot != null && event == EVENT_CLICKED) {
            card.adSlot.markClicked();
        }
    }

    public void putNativeData(int position, Object data) {
        nativeData.put(position, data);
    }

    public Object getNativeDataById(int position) {
        return nativeData.get(position);
    }

    public void removeNativeData(int position) {
        nativeData.remove(position);
    }
}
