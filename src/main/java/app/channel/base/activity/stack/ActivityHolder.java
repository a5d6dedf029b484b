/*
 * Gives the fully qualified class name of the activity the tracker reports as current, or null
 * when there is none. Nothing is cached, so each call reflects the tracker at that moment.
 */
package app.channel.base.activity.stack;

import android.app.Activity;

import ad.core.splash.ActivityProvider;

/**
 * The top activity's class name, read from the app's current-activity tracker.
 */
public class ActivityHolder {
    private static final ActivityHolder instance = new ActivityHolder();

    public static ActivityHolder getInstance() {
        return instance;
    }

    public String getTopClassName() {
        Activity activity = ActivityProvider.getInstance().getCurrentActivity();
        return activity == null ? null : activity.getClass().getName();
    }
}
