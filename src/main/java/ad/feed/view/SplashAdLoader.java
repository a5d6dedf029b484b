/*
 * Loads a full-screen splash ad through the MMAdSplash mediation SDK into a FrameLayout built for
 * each load. It then routes the SDK's click, show, skip, dismiss and error events either to a
 * bound AdInfo or, when none is bound, to static AdInfo.trackEvent calls. One shared instance
 * holds the current placement id, callback and container, so each new load overwrites what the
 * last one left. bindCallback and bindAndLoad set the callback before calling loadAd, and the
 * no-activity, dismiss, skip and error paths all end in destroy, which detaches and clears the
 * container.
 */
package ad.feed.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.splashad.MMAdSplash;

import ads.bridge.host.model.ActivityTracker;
import ads.bridge.host.model.AdActionHandler;
import ads.bridge.host.model.AdInfo;
import ads.bridge.host.model.AdManager;
import app.adinfo.report.AdTracker;
import ad.core.splash.ActivityProvider;
import app.remote.config.AdViewHelper;
import app.cache.file.notify.UnitConverter.LayoutUtils;
import com.xiaomi.onetrack.util.Logger2;

public class SplashAdLoader {
    public String logTag = Base64DecryptUtils.decrypt(new byte[]{}, 129);
    /**
     * Created lazily without synchronization, so two threads calling getInstance together can each
     * construct an instance.
     */
    public static SplashAdLoader instance;
    public String posId;
    /**
     * Not cleared by destroy, so a later direct loadAd call still reports to the previously bound
     * AdInfo.
     */
    public AdInfo callback;
    /**
     * Rebuilt on every load that finds an activity, and set to null by destroy.
     */
    public FrameLayout container;

    public static SplashAdLoader getInstance() {
        if (instance == null) {
            instance = new SplashAdLoader();
        }
        return instance;
    }

    public void onDetach(AdInfo ad) {

    }

    /**
     * With no handler, loadAd takes the activity from ActivityProvider and puts the container into
     * the AdManager host view.
     */
    public void bindCallback(AdInfo ad) {
        this.callback = ad;
        loadAd(ad.getPlacementId(), null);
    }

    public final void loadAd(String posId, AdActionHandler handler) {
        // An activity from the handler takes precedence over the provider's current activity.
        Activity currentActivity = (handler != null) ?
                handler.getActivity() :
                ActivityProvider.getInstance().getCurrentActivity();
        // Stored before the activity check so that the error event and destroy report the
        // requested placement.
        this.posId = posId;

        // Without an activity nothing can be built, so the error is reported and destroy runs
        // before returning.
        if (currentActivity == null) {
            if (callback != null) {
                callback.reportError(HexDecryptUtils.decrypt(new byte[]{}, 59), Base64DecryptUtils.decrypt(new byte[]{}, 4), "", "");
            } else {
                AdInfo.trackEvent(HexDecryptUtils.decrypt(new byte[]{}, 204), AdInfo.SplashConfig.errorConfig, this.posId);
            }
            destroy();
            return;
        }

        String loadMsg = logTag + HexDecryptUtils.decrypt(new byte[]{}, 216) + this.posId;
        Logger2.logDetail(HexDecryptUtils.decrypt(new byte[]{}, 77), loadMsg);

        final MMAdSplash splashAd = new MMAdSplash(currentActivity, this.posId);

        MMAdConfig config = new MMAdConfig();
        // Asks for a 1080x1920 portrait creative and gives the SDK 6000 ms, that is six seconds,
        // to deliver the splash.
        config.imageHeight = 1920;
        config.imageWidth = 1080;
        config.supportDeeplink = true;
        config.splashAdTimeOut = 6000;
        config.setSplashActivity(currentActivity);
        // A new container each time; the reference to an earlier one is simply replaced.
        container = new FrameLayout(currentActivity);

        // Any Throwable from attaching is printed and swallowed, and the load goes on; if it is
        // thrown before setSplashContainer, the config carries no container and no slogan color.
        try {
            if (handler != null) {
                handler.attachToContainer(container, HexDecryptUtils.decrypt(new byte[]{}, 247));
            }else{
                // Without a handler, the container is placed into the SDK's own host view
                View promotionView = AdViewHelper.getInstance().createView(ActivityProvider.getInstance().getContext(), false);
                // When the helper returns null, the container is attached empty.
                if (promotionView != null) {
                    container.addView(promotionView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                }
                AdManager.getManager().getContainer(Base64DecryptUtils.decrypt(new byte[]{}, 94)).addView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            config.setSplashContainer(container);
            config.sloganColor = Color.WHITE;
        } catch (Throwable th) {
            th.printStackTrace();
        }

        String configMsg = logTag + Base64DecryptUtils.decrypt(new byte[]{}, 32);
        Logger2.logPair(HexDecryptUtils.decrypt(new byte[]{}, 231), configMsg);

        // The listener reads callback and posId from the instance when each event fires, so
        // rebinding between load and event changes where events go.
        splashAd.load(config, new MMAdSplash.SplashAdInteractionListener() {
            @Override
            public void onAdClicked() {
                String msg = SplashAdLoader.this.logTag + Base64DecryptUtils.decrypt(new byte[]{}, 61);
                Logger2.logPair(Base64DecryptUtils.decrypt(new byte[]{}, 113), msg);

                if (callback != null) {
                    callback.markClicked();
                } else {
                    AdInfo.trackEvent(HexDecryptUtils.decrypt(new byte[]{}, 121), AdInfo.SplashConfig.clickConfig, SplashAdLoader.this.posId);
                }
            }

            @Override
            public void onAdDismissed() {
                String msg = SplashAdLoader.this.logTag + Base64DecryptUtils.decrypt(new byte[]{}, 56);
                Logger2.logPair(HexDecryptUtils.decrypt(new byte[]{}, 253), msg);

                // Dismiss and skip handle the callback the same way, and both end in destroy.
                if (callback != null) {
                    callback.close();
                }
                destroy();
            }

            @Override
            public void onAdShow() {
                String msg = SplashAdLoader.this.logTag + Base64DecryptUtils.decrypt(new byte[]{}, 147);
                Logger2.logPair(HexDecryptUtils.decrypt(new byte[]{}, 72), msg);
                // Both reports run on every show, and reportAdInfo receives the callback even when
                // it is null.
                AdTracker.reportWithRandomDelay();
                AdTracker.reportAdInfo(callback);
                if (callback != null) {
                    callback.markShown();
                    callback.notifyImpression();
                } else {
                    AdInfo.trackEvent(Base64DecryptUtils.decrypt(new byte[]{}, 127), AdInfo.SplashConfig.showConfig, SplashAdLoader.this.posId);
                    AdInfo.trackEvent(HexDecryptUtils.decrypt(new byte[]{}, 28), AdInfo.SplashConfig.skipConfig, SplashAdLoader.this.posId);
                }
            }

            @Override
            public void onAdSkip() {
                String msg = SplashAdLoader.this.logTag + HexDecryptUtils.decrypt(new byte[]{}, 164);
                Logger2.logPair(Base64DecryptUtils.decrypt(new byte[]{}, 49), msg);

                if (callback != null) {
                    callback.close();
                }
                destroy();
            }

            @Override
            public void onError(MMAdError error) {
                // Concatenation turns the numeric code into text, so a code of 1001 becomes
                // "1001".
                String errorCode = error.errorCode + "";
                // Joins the external code and the SDK message with decoded separators; the
                // callback receives this text and the code, not the longer log line.
                String errorMsg = HexDecryptUtils.decrypt(new byte[]{}, 35) + error.externalErrorCode
                        + Base64DecryptUtils.decrypt(new byte[]{}, 169) + error.errorMessage;

                String errorLogMsg = SplashAdLoader.this.logTag + Base64DecryptUtils.decrypt(new byte[]{}, 76) + error.errorCode
                        + Base64DecryptUtils.decrypt(new byte[]{}, 26) + error.externalErrorCode
                        + Base64DecryptUtils.decrypt(new byte[]{}, 92) + error.errorMessage;
                Logger2.logPair(Base64DecryptUtils.decrypt(new byte[]{}, 130), errorLogMsg);

                if (callback != null) {
                    callback.reportError(
                            HexDecryptUtils.decrypt(new byte[]{}, 190),
                            "",
                            errorCode,
                            errorMsg
                    );
                } else {
                    AdInfo.trackEvent(Base64DecryptUtils.decrypt(new byte[]{}, 102), AdInfo.SplashConfig.errorConfig, SplashAdLoader.this.posId);
                }
                // Ends the attempt on error so that the container does not stay in the layout.
                destroy();
            }
        });
    }

    /**
     * Same as bindCallback, except that the handler supplies the activity and hosts the container.
     */
    public void bindAndLoad(AdInfo ad, AdActionHandler handler) {
        this.callback = ad;
        loadAd(ad.getPlacementId(), handler);
    }

    /**
     * Clears state at the end of a load: it unregisters and closes a bound callback or records a
     * static event for posId, then removes the container from its parent and drops the reference.
     */
    public final void destroy() {
        if (callback != null) {
            ActivityTracker.getInstance().unregisterActivity(callback.getActivity());
            callback.close();
        }else{
            AdInfo.trackEvent(Base64DecryptUtils.decrypt(new byte[]{}, 149), AdInfo.SplashConfig.defaultConfig, posId);
        }
        LayoutUtils.removeFromParent(container);
        container = null;
    }
}
