package ad.core.bridge.host;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

import app.cache.file.notify.UnitConverter.LayoutUtils;

/**
 * The native ad views on screen, by their ad's position; removing one takes it off the screen.
 */
public class ActivityTracker {
    private static final ActivityTracker instance = new ActivityTracker();
    private final Map<String, View> views = new HashMap<>();

    public static ActivityTracker getInstance() {
        return instance;
    }

    public void put(String placementId, View view) {
        remove(placementId);
        views.put(placementId, view);
    }

    public void remove(String placementId) {
        LayoutUtils.removeFromParent(views.remove(placementId));
    }
}
