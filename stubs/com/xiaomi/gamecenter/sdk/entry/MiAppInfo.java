package com.xiaomi.gamecenter.sdk.entry;

/** Stand-in for the channel SDK's app registration: the app id the game registers. */
public class MiAppInfo {
    private String appId;

    public String getAppId() {
        return appId;
    }
}
