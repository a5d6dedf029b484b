/*
 * Exposes the ViewBridge service by forwarding each call to static methods on TaskGuard, so this
 * object keeps no state of its own apart from the SplashAdManager made in reset. reset must run
 * before loader is read, since the field stays null until then. reset also registers an activity
 * listener that may later call show on that loader, and it shows the loader at once when
 * TaskGuard.verified is already true. loadWithCallback and notifyState share the same
 * scheduleClose path; loadWithCallback first stores a pending callback.
 */
package app.ads.impl;

import android.widget.FrameLayout;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.razerdp.annotations.modules.ServiceImpl;
import com.config.ConfigReader;

import com.xiaomi.onetrack.util.Logger2;
import app.registry.types.ViewBridge;
import app.ads.core.common.service.lifecycle.GameLifecycle;
import app.ads.core.splash.activity.ActivityHolder;
import ad.core.splash.ActivityProvider;
import app.ads.core.splash.activity.AdCallback;

@ServiceImpl
public class AdServiceImpl implements ViewBridge {
    public SplashAdManager loader;

    /**
     * Static accessor the anonymous listener in reset uses to reach the enclosing instance's
     * loader; it returns null if reset has not run yet.
     */
    public static SplashAdManager getLoader(AdServiceImpl adServiceImpl) {
        return adServiceImpl.loader;
    }

    @Override
    public boolean isBlockedUrl(String placement) {
        return TaskGuard.checkKey(placement);
    }

    @Override
    public void attachOverlay(FrameLayout frameLayout) {
        TaskGuard.matchLayoutSize(frameLayout);
    }

    @Override
    public boolean isReady() {
        return TaskGuard.verified;
    }

    @Override
    public int getTabIndex(String placement) {
        return TaskGuard.getLimitFor(placement);
    }

    @Override
    public void loadWithCallback(GameLifecycle gameLifecycle, int state, String placement, String extra) {
        // The callback is stored before scheduleClose runs, so anything scheduleClose triggers can
        // already reach it.
        TaskGuard.setPendingCallback(gameLifecycle);
        TaskGuard.scheduleClose(null, state, placement, extra);
    }

    @Override
    public boolean applyConfig(boolean record, String placement, String campaign) {
        return TaskGuard.shouldShow(record, placement, campaign);
    }

    @Override
    public void reset() {
        TaskGuard.initialize();
        TaskGuard.resetDailyCount();
        // Each reset replaces the manager and registers one more listener; listeners read loader
        // at event time, so they use the newest manager.
        this.loader = new SplashAdManager();
        ActivityProvider.getTracker().register(new ActivityProvider.ActivityListener() {
            @Override
            public void onActivity(ActivityHolder activityHolder, AdCallback adCallback) {
                // Reacts only when both arguments are the very same objects (reference comparison)
                // as ActivityHolder.current and AdCallback.activityRef.
                if (activityHolder == ActivityHolder.current && adCallback == AdCallback.activityRef) {
                    if ((ConfigReader.readValue(HexDecryptUtils.decrypt(new byte[]{}, 62))).equals(HexDecryptUtils.decrypt(new byte[]{}, 197))) {
                        AdServiceImpl.getLoader(AdServiceImpl.this).show();
                    }
                    Logger2.logDebug(SplashAdManager.TAG, TaskGuard.verified ? HexDecryptUtils.decrypt(new byte[]{}, 239) : Base64DecryptUtils.decrypt(new byte[]{}, 210));
                }
            }
        });

        // When not yet verified, showing is left to the listener above.
        if (TaskGuard.verified) {
            this.loader.show();
        }
    }

    @Override
    public void notifyState(int state, String placement, String extra) {
        TaskGuard.scheduleClose(null, state, placement, extra);
    }



}
