/*
 * Tracks the app's current activity as a singleton registered for lifecycle callbacks through
 * init. The most recently created or resumed activity is kept in a weak reference and cleared when
 * that same activity is destroyed. Each resume first notifies the activity listeners, then the
 * result listeners, in the order they were added. init must run before getApplication or
 * getContext are used; until then both return null.
 */
package ad.core.splash;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.ads.core.splash.activity.ActivityHolder;
import app.ads.core.splash.activity.AdCallback;

/**
 * The current activity, fed by the activity lifecycle callbacks that the Application registers.
 */
public class ActivityProvider implements Application.ActivityLifecycleCallbacks {

    /** Told each time an activity of the app comes to the front. */
    public interface ResultListener {
        void onResult(int resultCode);
    }

    public interface ActivityListener {
        /**
         * Receives the static ActivityHolder.current and AdCallback.activityRef rather than the
         * activity that triggered the call.
         */
        void onActivity(ActivityHolder activityHolder, AdCallback adCallback);
    }

    private static final ActivityProvider instance = new ActivityProvider();

    private Application application;
    /**
     * Weak, so a tracked activity can be garbage-collected once it is gone; it starts out empty.
     */
    private WeakReference<Activity> current = new WeakReference<>(null);
    /**
     * Copy-on-write lists let listeners be added while a dispatch is running; each loop iterates
     * over a snapshot.
     */
    private final List<ResultListener> resultListeners = new CopyOnWriteArrayList<>();
    private final List<ActivityListener> activityListeners = new CopyOnWriteArrayList<>();

    public static ActivityProvider getInstance() {
        return instance;
    }

    public static ActivityProvider getTracker() {
        // Returns the same instance as getInstance.
        return instance;
    }

    public void init(Application application) {
        this.application = application;
        // Callbacks are registered only here, so no activity is tracked until init has run.
        application.registerActivityLifecycleCallbacks(this);
    }

    public Application getApplication() {
        return application;
    }

    public Context getContext() {
        return application;
    }

    public Activity getCurrentActivity() {
        return current.get();
    }

    public boolean isActivityAvailable() {
        Activity activity = current.get();
        // False when nothing is tracked, when the activity has been collected, or when it is
        // finishing.
        return activity != null && !activity.isFinishing();
    }

    public void addResultListener(ResultListener listener) {
        resultListeners.add(listener);
    }

    public void register(ActivityListener listener) {
        activityListeners.add(listener);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Tracking starts at creation, so the activity is available before its first resume.
        current = new WeakReference<>(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        current = new WeakReference<>(activity);
        for (ActivityListener listener : activityListeners) {
            listener.onActivity(ActivityHolder.current, AdCallback.activityRef);
        }
        for (ResultListener listener : resultListeners) {
            // Always RESULT_OK, so the code carries no outcome; listeners learn only that a resume
            // happened.
            listener.onResult(Activity.RESULT_OK);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Clears only when the destroyed activity is the tracked one; an older activity destroyed
        // after a newer one resumed leaves the newer one in place.
        if (current.get() == activity) {
            current = new WeakReference<>(null);
        }
    }
}
