/*
 * Extends BaseAdSlot with getters for texts read from the slot's AdInfo through fetch with fixed
 * keys. It has no bitmap or view of its own, since getBackground, getContentView and getAdView
 * always return null.
 */
package ad.view.banner.card;

import android.graphics.Bitmap;
import android.view.View;

import ads.bridge.host.model.AdInfo;

/**
 * A native ad shown as a card: its texts come with the game's request; its image is fetched from
 * the request's image URL, so it carries no bitmap, and the ad service gives no view of its own.
 */
public class VideoAdSlot extends BaseAdSlot {

    public VideoAdSlot(AdInfo manager) {
        super(manager);
    }

    public String getTitle() {
        // Whatever fetch returns for a missing key is passed through unchanged.
        return getManager().fetch("title");
    }

    public String getDescription() {
        return getManager().fetch("description");
    }

    /** The call to action's text. */
    public String getCaption() {
        return getManager().fetch("caption");
    }

    public Bitmap getBackground() {
        return null;
    }

    public View getContentView() {
        // Always null, so getAdView is null as well.
        return null;
    }

    /** Lets go of the ad's own view when its card goes. */
    public View getAdView() {
        return getContentView();
    }
}
