package ad.feed.view;

import ad.core.bridge.host.NativeAdCards;
import ad.core.bridge.host.AdCallback;
import ads.bridge.host.model.AdInfo;

public class NativeAdController {
    public  void stop(AdInfo ad) {
        ad.stop();
    }

    public void bind(AdInfo ad){
        NativeAdRegistry.getInstance().register(ad);
    }


    public void show(AdInfo ad, AdCallback ac) {
        NativeAdRegistry.getInstance().show(ad, ac);
    }

    public void dismiss(AdInfo ad) {
        if (ad != null) {
            ad.release();
            NativeAdCards.getInstance().remove(ad.getPlacementId());
        }
    }

    public void unbind(AdInfo ad){
        NativeAdRegistry.getInstance().unregister(ad);
    }

    public boolean checkPermissions(String... permissions) {
        return true;
    }
}
