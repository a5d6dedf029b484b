package app.remote.config;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.View;

import ad.core.splash.ActivityProvider;

/**
 * The app's screen settings for its own views (smallest form, for the ad glue's calls).
 */
public class AdViewHelper {
    private static final AdViewHelper instance = new AdViewHelper();

    public static AdViewHelper getInstance() {
        return instance;
    }

    public static AdViewHelper getConfig() {
        return instance;
    }

    /** The screen orientation the app runs in, as an ActivityInfo.SCREEN_ORIENTATION_ value (landscape is 0). */
    public int getOrientation() {
        return ActivityProvider.getInstance().getContext().getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE
                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    /** The app's own view to show under an ad container; the app has none, so null. */
    public View createView(Context context, boolean visible) {
        return null;
    }
}
