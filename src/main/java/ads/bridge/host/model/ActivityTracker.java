/*
 * Forwards an activity to ActivityProvider as destroyed only while it is finishing. An activity
 * that is not finishing, or a null one, is ignored, so the provider keeps using it.
 */
package ads.bridge.host.model;

import android.app.Activity;

import ad.core.splash.ActivityProvider;

/**
 * The ads' view of the current activity (ActivityProvider's): an ad's activity that is finishing is no longer used.
 */
public class ActivityTracker {
    private static final ActivityTracker instance = new ActivityTracker();

    public static ActivityTracker getInstance() {
        return instance;
    }

    public void unregisterActivity(Activity activity) {
        if (activity != null && activity.isFinishing()) {
            ActivityProvider.getInstance().onActivityDestroyed(activity);
        }
    }
}
