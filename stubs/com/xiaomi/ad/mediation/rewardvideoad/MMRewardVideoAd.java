package com.xiaomi.ad.mediation.rewardvideoad;

import android.app.Activity;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.internal.AdPlaceholder;

/**
 * Stand-in for a loaded reward video: showing it covers the activity with a placeholder that
 * "plays" for VIDEO_MILLIS, then tells that the video is complete and grants the reward. Its close
 * control closes it, before the end as a skip without a reward.
 */
public class MMRewardVideoAd {
    public static final long VIDEO_MILLIS = 15000;
    private final MMAdConfig config;
    private RewardVideoAdInteractionListener listener;
    private FrameLayout video;
    private Runnable complete;

    MMRewardVideoAd(MMAdConfig config) {
        this.config = config;
    }

    public interface RewardVideoAdInteractionListener {
        void onAdError(MMRewardVideoAd ad, MMAdError error);

        void onAdShown(MMRewardVideoAd ad);

        void onAdClicked(MMRewardVideoAd ad);

        void onAdVideoSkipped(MMRewardVideoAd ad);

        void onAdVideoComplete(MMRewardVideoAd ad);

        void onAdClosed(MMRewardVideoAd ad);

        void onAdReward(MMRewardVideoAd ad, MMAdReward reward);
    }

    public void setInteractionListener(RewardVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            listener.onAdError(this, new MMAdError(MMAdError.NO_CONTAINER, "no activity"));
            return;
        }
        boolean[] completed = new boolean[1];
        complete = () -> {
            completed[0] = true;
            listener.onAdVideoComplete(this);
            listener.onAdReward(this, new MMAdReward(config.rewardName, config.rewardCount));
        };
        video = AdPlaceholder.create(activity, "Reward Video", Color.rgb(153, 51, 153),
                v -> listener.onAdClicked(this),
                v -> {
                    if (!completed[0]) {
                        listener.onAdVideoSkipped(this);
                    }
                    destroy();
                    listener.onAdClosed(this);
                });
        activity.addContentView(video, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onAdShown(this);
        AdPlaceholder.postDelayed(complete, VIDEO_MILLIS);
    }

    public void destroy() {
        AdPlaceholder.cancel(complete);
        AdPlaceholder.remove(video);
    }
}
