/*
 * Loads, shows and tears down mediated rewarded video ads, tracking each loaded ad in adsById
 * under its AdInfo id. loadAd builds an orientation-dependent MMAdConfig from the current activity
 * and stores the returned ad when it loads. showAd looks that ad up, attaches an interaction
 * listener and shows it. The listener's close callback calls removeAd, which reports reward or
 * error, destroys the ad and drops its map entry. The rewardGranted flag is shared by every ad:
 * showAd clears it, the completion or reward callbacks set it, and removeAd reads it, so a show
 * must happen before its close.
 */
package ad.feed.view;

import android.app.Activity;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import ads.bridge.host.model.AdActionHandler;
import ads.bridge.host.model.AdInfo;
import app.adinfo.report.AdTracker;
import com.xiaomi.onetrack.util.Logger2;
import ad.core.splash.ActivityProvider;
import app.remote.config.AdViewHelper;

public class RewardVideoManager {
    /**
     * Prefix joined to every log message built in this class.
     */
    public String logTag = Base64DecryptUtils.decrypt(new byte[]{}, 217);
    /**
     * Holds loaded ads from onRewardVideoAdLoaded until removeAd; destroyAd can leave an entry
     * mapped to null for a short time.
     */
    public HashMap<Integer, MMRewardVideoAd> adsById = new HashMap<>();
    /**
     * One flag for the whole manager, not per ad: set by onAdVideoComplete or onAdReward, read by
     * removeAd when the ad closes.
     */
    public boolean rewardGranted;

    /**
     * Returns true for any arguments, including none.
     */
    public boolean isSupported(String... methods) {
        return true;
    }

    public void loadAd(final AdInfo adInfo) {
        Activity activity = ActivityProvider.getInstance().getCurrentActivity();
        // With no foreground activity, no load is attempted and only an error is reported on
        // adInfo.
        if (activity == null) {
            String msg = logTag + Base64DecryptUtils.decrypt(new byte[]{}, 52);
            Logger2.logDetail(HexDecryptUtils.decrypt(new byte[]{}, 39), msg);
            adInfo.reportError(HexDecryptUtils.decrypt(new byte[]{}, 195), HexDecryptUtils.decrypt(new byte[]{}, 62), "", "");
        } else {
            MMAdRewardVideo rewardVideoAd = new MMAdRewardVideo(activity.getApplication(), adInfo.getPlacementId());
            String msg = logTag + HexDecryptUtils.decrypt(new byte[]{}, 242);
            Logger2.logPair(Base64DecryptUtils.decrypt(new byte[]{}, 135), msg);
            MMAdConfig mMAdConfig = new MMAdConfig();
            // These defaults are overwritten by whichever orientation branch runs below.
            mMAdConfig.imageWidth = 1080;
            mMAdConfig.imageHeight = 1920;
            mMAdConfig.rewardCount = 5;
            mMAdConfig.rewardName = Base64DecryptUtils.decrypt(new byte[]{}, 107);
            mMAdConfig.userId = Base64DecryptUtils.decrypt(new byte[]{}, 115);
            // An orientation of 0 selects landscape sizes, for example image and view 1920 wide by
            // 1080 high; any other value selects portrait 1080 by 1920.
            boolean orientation = AdViewHelper.getInstance().getOrientation() == 0;
            if (orientation) {
                mMAdConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_HORIZONTAL;
                mMAdConfig.imageHeight = 1080;
                mMAdConfig.imageWidth = 1920;
                mMAdConfig.viewWidth = 1920;
                mMAdConfig.viewHeight = 1080;
            } else {
                mMAdConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_VERTICAL;
                mMAdConfig.imageHeight = 1920;
                mMAdConfig.imageWidth = 1080;
                mMAdConfig.viewWidth = 1080;
                mMAdConfig.viewHeight = 1920;
            }
            // The SDK also receives the activity here, separately from the Application passed to
            // the constructor.
            mMAdConfig.setRewardVideoActivity(activity);
            rewardVideoAd.load(mMAdConfig, new MMAdRewardVideo.RewardVideoAdListener() {
                @Override
                public void onRewardVideoAdLoaded(MMRewardVideoAd mmRewardVideoAd) {
                    String msg2 = logTag + Base64DecryptUtils.decrypt(new byte[]{}, 54);
                    Logger2.logPair(Base64DecryptUtils.decrypt(new byte[]{}, 0), msg2);
                    // Must be stored before notifyReady so that a showAd triggered by readiness
                    // can find the ad by id.
                    adsById.put(adInfo.getId(), mmRewardVideoAd);
                    adInfo.markLoaded();
                    adInfo.notifyReady();
                }

                @Override
                public void onRewardVideoAdLoadError(MMAdError mmAdError) {
                    String msg2 = logTag + Base64DecryptUtils.decrypt(new byte[]{}, 33) + mmAdError.errorCode + Base64DecryptUtils.decrypt(new byte[]{}, 79) + mmAdError.externalErrorCode + HexDecryptUtils.decrypt(new byte[]{}, 74) + mmAdError.errorMessage;
                    Logger2.logDetail(Base64DecryptUtils.decrypt(new byte[]{}, 138), msg2);
                    // The error code goes in as a string in the third argument; the external code
                    // and message are joined into the fourth.
                    adInfo.reportError(Base64DecryptUtils.decrypt(new byte[]{}, 144), "", mmAdError.errorCode + "", Base64DecryptUtils.decrypt(new byte[]{}, 66) + mmAdError.externalErrorCode + HexDecryptUtils.decrypt(new byte[]{}, 168) + mmAdError.errorMessage);
                }
            });
        }
    }

    public void showAd(final AdInfo adInfo, AdActionHandler listener) {
        // Looked up before the activity check; a missing or nulled entry leads to the final else
        // branch.
        MMRewardVideoAd rewardVideoAd = this.adsById.get(adInfo.getId());
        Activity activity = ActivityProvider.getInstance().getCurrentActivity();
        if (activity == null) {
            String msg = logTag + HexDecryptUtils.decrypt(new byte[]{}, 141);
            Logger2.logDetail(Base64DecryptUtils.decrypt(new byte[]{}, 212), msg);
            adInfo.reportError(Base64DecryptUtils.decrypt(new byte[]{}, 113), Base64DecryptUtils.decrypt(new byte[]{}, 249), "", "");
        } else if (rewardVideoAd != null) {
            // Reset before the listener is attached, so a flag left true by an earlier ad cannot
            // reward this one.
            this.rewardGranted = false;
            rewardVideoAd.setInteractionListener(new MMRewardVideoAd.RewardVideoAdInteractionListener() {
                @Override
                public void onAdError(MMRewardVideoAd mmRewardVideoAd, MMAdError mmAdError) {
                    String msg = logTag + Base64DecryptUtils.decrypt(new byte[]{}, 182) + mmAdError.errorCode + Base64DecryptUtils.decrypt(new byte[]{}, 68) + mmAdError.externalErrorCode + HexDecryptUtils.decrypt(new byte[]{}, 132) + mmAdError.errorMessage;
                    Logger2.logDetail(Base64DecryptUtils.decrypt(new byte[]{}, 64), msg);
                    adInfo.reportError(Base64DecryptUtils.decrypt(new byte[]{}, 143), "", mmAdError.errorCode + "", Base64DecryptUtils.decrypt(new byte[]{}, 112) + mmAdError.externalErrorCode + HexDecryptUtils.decrypt(new byte[]{}, 135) + mmAdError.errorMessage);
                }

                @Override
                public void onAdShown(MMRewardVideoAd mmRewardVideoAd) {
                    String msg = logTag + Base64DecryptUtils.decrypt(new byte[]{}, 47);
                    Logger2.logPair(HexDecryptUtils.decrypt(new byte[]{}, 212), msg);
                    // Marks the ad shown before both tracking reports are sent.
                    adInfo.markShown();
                    AdTracker.reportWithRandomDelay();
                    AdTracker.reportAdInfo(adInfo);
                }

                @Override
                public void onAdClicked(MMRewardVideoAd mmRewardVideoAd) {
                    String msg = logTag + Base64DecryptUtils.decrypt(new byte[]{}, 10);
                    Logger2.logPair(HexDecryptUtils.decrypt(new byte[]{}, 133), msg);
                    adInfo.markClicked();
                }

                @Override
                public void onAdVideoSkipped(MMRewardVideoAd mmRewardVideoAd) {
                    String msg = logTag + Base64DecryptUtils.decrypt(new byte[]{}, 116);
                    Logger2.logPair(HexDecryptUtils.decrypt(new byte[]{}, 109), msg);
                }

                @Override
                public void onAdVideoComplete(MMRewardVideoAd mmRewardVideoAd) {
                    String msg = logTag + HexDecryptUtils.decrypt(new byte[]{}, 82);
                    Logger2.logPair(HexDecryptUtils.decrypt(new byte[]{}, 91), msg);
                    // Finishing the video counts as earning the reward even if onAdReward never
                    // fires.
                    rewardGranted = true;
                }

                @Override
                public void onAdClosed(MMRewardVideoAd mmRewardVideoAd) {
                    String msg = logTag + HexDecryptUtils.decrypt(new byte[]{}, 186);
                    Logger2.logPair(Base64DecryptUtils.decrypt(new byte[]{}, 5), msg);
                    // Closing is what settles the outcome: removeAd turns rewardGranted into
                    // either markRewarded or an error report.
                    removeAd(adInfo);
                }

                @Override
                public void onAdReward(MMRewardVideoAd mmRewardVideoAd, MMAdReward mMAdReward) {
                    String msg = logTag + HexDecryptUtils.decrypt(new byte[]{}, 89);
                    Logger2.logPair(HexDecryptUtils.decrypt(new byte[]{}, 94), msg);
                    rewardGranted = true;
                }
            });
            // Listener must be set before this call so that no callback from the show is missed.
            rewardVideoAd.showAd(activity);
        } else {
            String msg = logTag + HexDecryptUtils.decrypt(new byte[]{}, 197);
            Logger2.logDetail(Base64DecryptUtils.decrypt(new byte[]{}, 120), msg);
            adInfo.reportError(HexDecryptUtils.decrypt(new byte[]{}, 13), HexDecryptUtils.decrypt(new byte[]{}, 211), "", "");
        }
    }

    /**
     * Does nothing for a null adInfo; otherwise reports the outcome, closes adInfo, destroys the
     * SDK ad and removes its map entry, in that order.
     */
    public void removeAd(AdInfo adInfo) {
        if (adInfo != null) {
            if (this.rewardGranted) {
                adInfo.markRewarded();
            } else {
                // A close without completion or reward is reported as an error rather than marked
                // rewarded.
                adInfo.reportError(HexDecryptUtils.decrypt(new byte[]{}, 153), HexDecryptUtils.decrypt(new byte[]{}, 232), "", "");
            }
            String msg = logTag + HexDecryptUtils.decrypt(new byte[]{}, 86) + this.rewardGranted;
            Logger2.logPair(HexDecryptUtils.decrypt(new byte[]{}, 229), msg);
            adInfo.close();
            // destroyAd only nulls the map value, so the iterator loop below is what actually
            // removes the key.
            destroyAd(adInfo);
            HashMap<Integer, MMRewardVideoAd> hashMap = this.adsById;
            if (hashMap != null && hashMap.size() > 0) {
                // Removing through the iterator avoids a ConcurrentModificationException while
                // walking the entry set.
                Iterator<Map.Entry<Integer, MMRewardVideoAd>> iterator = this.adsById.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<Integer, MMRewardVideoAd> entry = iterator.next();
                    if (entry.getKey() == adInfo.getId()) {
                        iterator.remove();
                    }
                }
            }
        }
    }

    /**
     * Nulls the map slot before calling destroy, so a later showAd sees no ad even if destroy
     * throws; any exception, including from a null adInfo, is swallowed.
     */
    public void destroyAd(AdInfo adInfo) {
        try {
            int id = adInfo.getId();
            MMRewardVideoAd rewardVideoAd = this.adsById.get(id);
            if (rewardVideoAd != null) {
                this.adsById.put(id, null);
                rewardVideoAd.destroy();
            }
        } catch (Exception e) {
        }
    }
}
