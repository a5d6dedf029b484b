package com.xiaomi.ad.mediation.internal.config;

/**
 * Stand-in for the ad service's init listener.
 */
public interface IMediationConfigInitListener {
    void onSuccess();

    void onFailed(int code);
}
