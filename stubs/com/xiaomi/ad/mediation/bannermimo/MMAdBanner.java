package com.xiaomi.ad.mediation.bannermimo;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.internal.AdPlaceholder;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the ad service's banner loader: a load answers with one banner, or an error when
 * the service isn't initialized or no position is given.
 */
public class MMAdBanner {
    private final String positionId;

    public MMAdBanner(Context context, String positionId) {
        this.positionId = positionId;
    }

    public interface BannerAdListener {
        void onBannerAdLoadError(MMAdError error);

        void onBannerAdLoaded(List<MMBannerAd> ads);
    }

    public void onCreate() {
    }

    public void load(MMAdConfig config, BannerAdListener listener) {
        AdPlaceholder.post(() -> {
            MMAdError error = AdPlaceholder.check(positionId);
            if (error != null) {
                listener.onBannerAdLoadError(error);
            } else {
                listener.onBannerAdLoaded(Collections.singletonList(new MMBannerAd(config)));
            }
        });
    }

    public String generateTriggerId() {
        return UUID.randomUUID().toString();
    }
}
