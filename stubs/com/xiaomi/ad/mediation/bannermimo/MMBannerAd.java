package com.xiaomi.ad.mediation.bannermimo;

import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.internal.AdPlaceholder;

/**
 * Stand-in for a loaded banner: show puts a plain placeholder of the configured size in the banner
 * container; a click on it and its close control are told to the listener.
 */
public class MMBannerAd {
    private final MMAdConfig config;

    MMBannerAd(MMAdConfig config) {
        this.config = config;
    }

    public interface AdBannerActionListener {
        void onAdClicked();

        void onAdDismissed();

        void onAdRenderFail(int code, String message);

        void onAdShow();
    }

    public void show(AdBannerActionListener listener) {
        ViewGroup container = config.container;
        if (container == null) {
            listener.onAdRenderFail(MMAdError.NO_CONTAINER, "no banner container");
            return;
        }
        FrameLayout[] banner = new FrameLayout[1];
        banner[0] = AdPlaceholder.create(container.getContext(), "Ad", Color.rgb(0, 102, 204),
                v -> listener.onAdClicked(),
                v -> {
                    AdPlaceholder.remove(banner[0]);
                    listener.onAdDismissed();
                });
        container.addView(banner[0], new ViewGroup.LayoutParams(
                config.viewWidth > 0 ? config.viewWidth : ViewGroup.LayoutParams.MATCH_PARENT,
                config.viewHeight > 0 ? config.viewHeight : ViewGroup.LayoutParams.WRAP_CONTENT));
        listener.onAdShow();
    }
}
