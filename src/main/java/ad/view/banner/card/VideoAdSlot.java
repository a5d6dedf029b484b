package ad.view.banner.card;

import ads.bridge.host.model.AdInfo;

/**
 * A native ad with its media, shown as a card.
 */
public class VideoAdSlot extends BaseAdSlot {

    public VideoAdSlot(AdInfo manager) {
        super(manager);
    }
}
