/*
 * Loads and shows banner ads through the MMAdBanner mediation SDK, keeping banners, their
 * containers and parked ads in maps keyed by the AdInfo id. init sets the smallest screen side
 * used for the banner width. loadBanner waits loadDelay, then loadBannerNow builds a bottom
 * container, configures the SDK and starts the load. A successful load hands the first ad to
 * showBanner, whose show callback reports the ad and re-stores matching parked ads. storeBanner,
 * releaseAll and releaseBanner tear down the shared maps and detach containers from the view tree.
 */
package ad.feed.view;

import android.app.Activity;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.bannermimo.MMAdBanner;
import com.xiaomi.ad.mediation.bannermimo.MMBannerAd;

import java.util.HashMap;
import java.util.List;

import ad.core.splash.ActivityProvider;
import ad.banner.internal.IntPair;
import com.xiaomi.onetrack.util.Logger2;
import ad.banner.internal.ThreadUtils;
import app.cache.file.notify.UnitConverter.DisplayUtils;
import app.cache.file.notify.UnitConverter.LayoutUtils;
import app.adinfo.report.AdTracker;
import ads.bridge.host.model.AdActionHandler;
import ads.bridge.host.model.AdInfo;

public class ActivityHolder {
    /**
     * Loaded banner objects by ad id; put by loadBannerNow, removed by releaseAll, releaseBanner
     * and storeBanner.
     */
    public SparseArray<MMAdBanner> banners = new SparseArray<>();
    /**
     * Container views by ad id, under the same keys as banners; each is detached from its parent
     * when released.
     */
    public SparseArray<FrameLayout> containers = new SparseArray<>();
    /**
     * Ads parked by storeBanner; onAdShow walks this array and then clears it.
     */
    public SparseArray<AdInfo> storedAds = new SparseArray<>();
    /**
     * Smaller of screen width and height, set by init; it stays 0 until init runs and is passed to
     * getAdWidth for the banner width.
     */
    public int minScreenSide;
    /**
     * Maps ad id to the trigger id made at load; onAdShow removes the entry after reporting, so
     * reportAdInfo runs at most once per load.
     */
    public HashMap<Integer, String> triggerIds = new HashMap<>();
    /**
     * Delay handed to ThreadUtils.runDelayed by loadBanner; the default is 0.
     */
    public int loadDelay = 0;

    public void processAd(AdInfo adInfo) {
        adInfo.reset();
    }

    /**
     * Without an activity no container can be built, so an error is reported and nothing is added
     * to the maps.
     */
    public void loadBannerNow(final AdInfo adInfo, AdActionHandler handler) {
        Activity activity = handler.getActivity();
        if (activity == null) {
            Logger2.logDetail(Base64DecryptUtils.decrypt(new byte[]{}, 130), Base64DecryptUtils.decrypt(new byte[]{}, 67));
            adInfo.reportError(HexDecryptUtils.decrypt(new byte[]{}, 220), HexDecryptUtils.decrypt(new byte[]{}, 9), "", "");
            return;
        }
        Logger2.logPair(HexDecryptUtils.decrypt(new byte[]{}, 144), HexDecryptUtils.decrypt(new byte[]{}, 142));
        MMAdConfig config = new MMAdConfig();
        FrameLayout frameLayout = new FrameLayout(activity);
        // Full width, content height, anchored bottom centre.
        ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ((FrameLayout.LayoutParams) layoutParams).gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        frameLayout.setLayoutParams(layoutParams);
        handler.addBannerView(frameLayout, Base64DecryptUtils.decrypt(new byte[]{}, 194));
        config.supportDeeplink = true;
        // Image size is fixed at 640 by 100 whatever the screen.
        config.imageWidth = 640;
        config.imageHeight = 100;
        config.viewWidth = DisplayUtils.getAdWidth(activity, minScreenSide);
        // Keeps a 360:54 ratio; multiplying before dividing avoids integer truncation, e.g. width
        // 720 gives 54*720/360 = 108, whereas 54/360 alone would be 0.
        config.viewHeight = 54 * config.viewWidth / 360;
        config.setBannerContainer(frameLayout);
        config.setBannerActivity(activity);
        MMAdBanner adBanner = new MMAdBanner(activity, adInfo.getPlacementId());
        // onCreate is called on the banner before load.
        adBanner.onCreate();
        adBanner.load(config, new MMAdBanner.BannerAdListener() {

            @Override
            public void onBannerAdLoadError(MMAdError error) {
                // Joins errorCode, externalErrorCode and errorMessage into one log line; the
                // report splits the code from the rest.
                String message = HexDecryptUtils.decrypt(new byte[]{}, 44) + error.errorCode + Base64DecryptUtils.decrypt(new byte[]{}, 80) + error.externalErrorCode + HexDecryptUtils.decrypt(new byte[]{}, 159) + error.errorMessage;
                Logger2.logDetail(Base64DecryptUtils.decrypt(new byte[]{}, 240), message);
                adInfo.reportError(HexDecryptUtils.decrypt(new byte[]{}, 13), "", error.errorCode + "", Base64DecryptUtils.decrypt(new byte[]{}, 124) + error.externalErrorCode + HexDecryptUtils.decrypt(new byte[]{}, 248) + error.errorMessage);
            }

            @Override
            public void onBannerAdLoaded(List<MMBannerAd> list) {
                // The ad is marked loaded before its state is checked, so the check sees any state
                // change markLoaded makes.
                adInfo.markLoaded();
                // Only an ad in STATE_READY is shown; any other state, or a null or empty list,
                // ends in reportError.
                if (adInfo.getState() == AdInfo.STATE_READY) {
                    if (list != null && list.size() > 0) {
                        Logger2.logPair(Base64DecryptUtils.decrypt(new byte[]{}, 138), Base64DecryptUtils.decrypt(new byte[]{}, 236));
                        // Only the first ad of the list is shown; the rest are ignored.
                        showBanner(adInfo, list.get(0));
                    } else {
                        Logger2.logDetail(HexDecryptUtils.decrypt(new byte[]{}, 149), HexDecryptUtils.decrypt(new byte[]{}, 205));
                        adInfo.reportError(Base64DecryptUtils.decrypt(new byte[]{}, 135), Base64DecryptUtils.decrypt(new byte[]{}, 57), "", "");
                    }
                } else {
                    adInfo.reportError(HexDecryptUtils.decrypt(new byte[]{}, 36), Base64DecryptUtils.decrypt(new byte[]{}, 25), "", "");
                }
            }
        });

        // SparseArray.put and HashMap.put replace, so loading the same id twice keeps only the
        // latest banner, container and trigger id.
        banners.put(adInfo.getId(), adBanner);
        containers.put(adInfo.getId(), frameLayout);
        if (triggerIds != null)
            triggerIds.put(adInfo.getId(), adBanner.generateTriggerId());
    }

    public final void showBanner(final AdInfo adInfo, MMBannerAd bannerAd) {
        bannerAd.show(new MMBannerAd.AdBannerActionListener() {
            @Override
            public void onAdClicked() {
                Logger2.logPair(HexDecryptUtils.decrypt(new byte[]{}, 181), HexDecryptUtils.decrypt(new byte[]{}, 222));
                adInfo.markClicked();
            }

            @Override
            public void onAdDismissed() {
                Logger2.logPair(Base64DecryptUtils.decrypt(new byte[]{}, 43), HexDecryptUtils.decrypt(new byte[]{}, 56));
                adInfo.close();
            }

            @Override
            public void onAdRenderFail(int i, String str) {
                Logger2.logDetail(HexDecryptUtils.decrypt(new byte[]{}, 254), Base64DecryptUtils.decrypt(new byte[]{}, 187));
                // Render failure reports the SDK code and message, then closes the ad as a dismiss
                // does.
                adInfo.reportError(HexDecryptUtils.decrypt(new byte[]{}, 13), "", i + "", str);
                adInfo.close();
            }

            @Override
            public void onAdShow() {
                adInfo.markShown();
                // reportWithRandomDelay runs on every show, while reportAdInfo runs only while
                // this id's trigger id is still present.
                AdTracker.reportWithRandomDelay();
                if (triggerIds != null && triggerIds.containsKey(adInfo.getId())) {
                    AdTracker.reportAdInfo(adInfo);
                    triggerIds.remove(adInfo.getId());
                }

                // Parked ads whose id matches the shown ad go through storeBanner again, which
                // releases all current banners.
                for (int index = 0; index < storedAds.size(); index++) {
                    int key = storedAds.keyAt(index);
                    // get the object by the key.
                    AdInfo ai = storedAds.get(key);
                    if (ai.getId() == adInfo.getId()) {
                        String mAllKeyStr = Base64DecryptUtils.decrypt(new byte[]{}, 244) + key;
                        Logger2.logPair(HexDecryptUtils.decrypt(new byte[]{}, 193), mAllKeyStr);
                        storeBanner(ai);
                    }
                }
                // Cleared after the walk so the next show starts with no parked ads.
                storedAds.clear();

                adInfo.onFinished();
            }
        });
    }

    public void storeBanner(AdInfo adInfo) {
        // Every banner and container is released first, so only this ad's entry in storedAds
        // remains afterwards; a null ad just releases.
        releaseAll();
        if (adInfo != null) {
            MMAdBanner adBanner = banners.get(adInfo.getId());
            if (adBanner != null) {
                banners.remove(adInfo.getId());
            }
            storedAds.put(adInfo.getId(), adInfo);
            adInfo.close();
        }
    }

    /**
     * args are ignored and true is always returned; e.g. a 1080 by 2340 screen gives minScreenSide
     * 1080.
     */
    public boolean init(String... args) {
        IntPair intPair = DisplayUtils.getScreenSize(ActivityProvider.getInstance().getApplication());
        int width = intPair.getFirst();
        int height = intPair.getSecond();
        minScreenSide = width > height ? height : width;
        return true;
    }

    public void releaseAll() {
        // Walks backwards because removing an entry shifts later indices; a forward walk would
        // skip the entry after each removal.
        for (int index = banners.size() - 1; index >= 0; index--) {
            int key = banners.keyAt(index);
            banners.remove(key);
            FrameLayout adcontainer = containers.get(key);
            if (adcontainer != null) {
                LayoutUtils.removeFromParent(adcontainer);
                containers.remove(key);
            }
        }
    }

    /**
     * Removes the banner, container and parked ad for one id; any exception, such as from a null
     * adInfo, is swallowed so the call never throws.
     */
    public void releaseBanner(AdInfo adInfo) {
        try {
            // remove the object by the key.
            int mAllKey = adInfo.getId();
            banners.remove(mAllKey);

            FrameLayout adcontainer = containers.get(mAllKey);
            if (adcontainer != null) {
                LayoutUtils.removeFromParent(adcontainer);
                containers.remove(mAllKey);
            }
            storedAds.remove(mAllKey);
        } catch (Exception e) {
        }
    }

    /**
     * The real load runs later through ThreadUtils.runDelayed after loadDelay; the log call
     * happens at once.
     */
    public void loadBanner(final AdInfo adInfo, final AdActionHandler handler) {
        Logger2.logPair(Base64DecryptUtils.decrypt(new byte[]{}, 116), HexDecryptUtils.decrypt(new byte[]{}, 0));
        ThreadUtils.runDelayed(new Runnable() {
            @Override
            public void run() {
                loadBannerNow(adInfo, handler);
            }
        }, loadDelay);
    }
}
