/*
 * Returns whatever context the activity tracker holds at call time. Nothing is cached, so the
 * result follows the tracker's current state.
 */
package app.device.Pgl;

import android.content.Context;

import ad.core.splash.ActivityProvider;

/**
 * The app's context for the probes, as the current-activity tracker holds it from the start.
 */
public final class ContextHolder {
    private static final ContextHolder instance = new ContextHolder();

    public static ContextHolder getInstance() {
        return instance;
    }

    public Context getContext() {
        return ActivityProvider.getInstance().getContext();
    }
}
