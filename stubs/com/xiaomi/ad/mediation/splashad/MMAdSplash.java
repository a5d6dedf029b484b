package com.xiaomi.ad.mediation.splashad;

import android.app.Activity;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.internal.AdPlaceholder;

/**
 * Stand-in for the ad service's splash: a load shows a full-size placeholder in the splash container
 * for SHOW_MILLIS, then dismisses it; its close control skips it. Errors come without a service,
 * a position or a container.
 */
public class MMAdSplash {
    public static final long SHOW_MILLIS = 5000;
    private final String positionId;

    public MMAdSplash(Activity activity, String positionId) {
        this.positionId = positionId;
    }

    public interface SplashAdInteractionListener {
        void onAdClicked();

        void onAdDismissed();

        void onAdShow();

        void onAdSkip();

        void onError(MMAdError error);
    }

    public void load(MMAdConfig config, SplashAdInteractionListener listener) {
        AdPlaceholder.post(() -> {
            MMAdError error = AdPlaceholder.check(positionId);
            ViewGroup container = config.container;
            if (error == null && container == null) {
                error = new MMAdError(MMAdError.NO_CONTAINER, "no splash container");
            }
            if (error != null) {
                listener.onError(error);
                return;
            }
            FrameLayout[] splash = new FrameLayout[1];
            Runnable dismiss = () -> {
                AdPlaceholder.remove(splash[0]);
                listener.onAdDismissed();
            };
            splash[0] = AdPlaceholder.create(container.getContext(), "Splash Ad", Color.rgb(0, 128, 64),
                    v -> listener.onAdClicked(),
                    v -> {
                        AdPlaceholder.cancel(dismiss);
                        AdPlaceholder.remove(splash[0]);
                        listener.onAdSkip();
                    });
            container.addView(splash[0], new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            listener.onAdShow();
            AdPlaceholder.postDelayed(dismiss, SHOW_MILLIS);
        });
    }
}
