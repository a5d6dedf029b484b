package com.xiaomi.gamecenter.sdk;

/** Stand-in for the channel SDK's real-name verification answer. */
public interface OnRealNameVerifyProcessListener {
    void closeProgress();

    void onSuccess();

    void onFailure();
}
