package com.xiaomi.ad.mediation.mimonew;

import android.app.Application;

import com.xiaomi.ad.mediation.internal.AdPlaceholder;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;

/**
 * Stand-in for the ad service's entry: init answers its listener on the main thread, with success
 * for an app id and a failure without one. Ads are served only after a successful init.
 */
public final class MiMoNewSdk {
    public static final int ERROR_NO_APP_ID = -1;
    private static boolean initialized;

    private MiMoNewSdk() {
    }

    public static void init(Application application, String appId, String appName, MIMOAdSdkConfig config,
                            IMediationConfigInitListener listener) {
        AdPlaceholder.post(() -> {
            if (appId == null || appId.isEmpty()) {
                listener.onFailed(ERROR_NO_APP_ID);
            } else {
                initialized = true;
                listener.onSuccess();
            }
        });
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
