/*
 * Keeps one full-size FrameLayout per name over the current activity's content. Each layer is made
 * lazily and replaced when it no longer fits that activity. The class also makes slots for new
 * requests.
 */
package ads.bridge.host.model;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

import ad.core.splash.ActivityProvider;
import ad.view.banner.card.BaseAdSlot;

/**
 * The ads' containers: a named layer over the current activity's content that ads are put in.
 */
public class AdManager {
    private static final AdManager manager = new AdManager();
    private final Map<String, FrameLayout> containers = new HashMap<>();

    public static AdManager getManager() {
        return manager;
    }

    /** The layer of that name over the current activity, made when the activity has none yet; null without an activity. */
    public FrameLayout getContainer(String name) {
        Activity activity = ActivityProvider.getInstance().getCurrentActivity();
        if (activity == null) {
            return null;
        }
        FrameLayout container = containers.get(name);
        // A cached layer is reused only if it belongs to this activity and is still attached.
        // After an activity change or removal, a new one is added and replaces the old map entry.
        if (container == null || container.getContext() != activity || container.getParent() == null) {
            container = new FrameLayout(activity);
            activity.addContentView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            containers.put(name, container);
        }
        return container;
    }

    /** A native ad slot for a new ad request with that key. */
    public BaseAdSlot createAdInfo(String key) {
        // The request has an empty type and placement and no callback, so it tells the game
        // nothing until setCallback is called.
        return new BaseAdSlot(new AdInfo(key, "", "", null));
    }
}
