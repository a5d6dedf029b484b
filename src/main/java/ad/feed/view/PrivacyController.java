/*
 * Passes an ad's lifecycle calls through: binding, showing and unbinding go to the shared
 * AdConfig, while stop and dismiss act on the AdInfo itself.
 */
package ad.feed.view;

import ad.core.bridge.host.ActivityTracker;
import ad.core.bridge.host.AdCallback;
import ads.bridge.host.model.AdInfo;

public class PrivacyController {
    public  void stop(AdInfo ad) {
        ad.stop();
    }

    public void bind(AdInfo ad){
        AdConfig.getInstance().register(ad);
    }


    public void show(AdInfo ad, AdCallback ac) {
        AdConfig.getInstance().show(ad, ac);
    }

    /**
     * Does nothing for null; otherwise releases the ad before dropping its placement from
     * ActivityTracker.
     */
    public void dismiss(AdInfo ad) {
        if (ad != null) {
            ad.release();
            ActivityTracker.getInstance().remove(ad.getPlacementId());
        }
    }

    public void unbind(AdInfo ad){
        AdConfig.getInstance().unregister(ad);
    }

    /**
     * Returns true for any arguments without checking anything.
     */
    public boolean checkPermissions(String... permissions) {
        return true;
    }
}
