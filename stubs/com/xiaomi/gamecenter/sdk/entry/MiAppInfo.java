package com.xiaomi.gamecenter.sdk.entry;

/** Stand-in for the channel SDK's app registration: the app id is the app's package. */
public class MiAppInfo {
    private final String appId;

    public MiAppInfo(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }
}
