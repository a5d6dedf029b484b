/*
 * Banner agent that owns an ActivityHolder. openBanner attaches the callback and loads only when
 * the holder has no banner under the ad's id; loadBanner runs processAd and then the holder's load
 * with this agent as handler; closeBanner passes the ad to the holder's storeBanner.
 */
package ads.bridge.host.host;

import ad.feed.view.ActivityHolder;
import ads.bridge.host.model.AdCallback;
import ads.bridge.host.model.AdInfo;

/**
 * Banners: loaded into a bottom container of the ads' layer and shown once the ad service has one.
 */
public class BannerAgent extends BaseAgent {
    public final ActivityHolder holder = new ActivityHolder();

    public void loadBanner(AdInfo adInfo) {
        holder.processAd(adInfo);
        holder.loadBanner(adInfo, this);
    }

    public void openBanner(AdInfo adInfo, AdCallback callback) {
        adInfo.setCallback(callback);
        // A banner that is already held only receives the new callback and is not loaded again.
        if (holder.banners.get(adInfo.getId()) == null) {
            loadBanner(adInfo);
        }
    }

    public void closeBanner(AdInfo adInfo) {
        holder.storeBanner(adInfo);
    }
}
