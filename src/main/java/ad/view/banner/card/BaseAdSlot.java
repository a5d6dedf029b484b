/*
 * Pairs one AdInfo, fixed at construction, with an optional SlotHost set later through setSlot.
 */
package ad.view.banner.card;

import ads.bridge.host.model.AdInfo;

/**
 * A native ad of the plugin for one ad request.
 */
public class BaseAdSlot {
    private final AdInfo manager;
    /**
     * Stays null until setSlot is called.
     */
    private SlotHost slotHost;

    /** The card that shows this native ad's call to action (download state and the like). */
    public interface SlotHost {
    }

    public BaseAdSlot(AdInfo manager) {
        this.manager = manager;
    }

    /** The ad request this native ad is for. */
    public AdInfo getManager() {
        return manager;
    }

    public void setSlot(SlotHost slotHost) {
        this.slotHost = slotHost;
    }
}
