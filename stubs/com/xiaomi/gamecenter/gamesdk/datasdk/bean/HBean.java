package com.xiaomi.gamecenter.gamesdk.datasdk.bean;

/**
 * Stand-in for the data-report service's header: the device and app facts sent with every
 * event.
 */
public class HBean extends Bean {
    public void setLocalTime(long localTime) {
        put("localTime", localTime);
    }

    public void setNetwork(String network) {
        put("network", network);
    }

    public void setFuid(String fuid) {
        put("fuid", fuid);
    }

    public void setSdkType(int sdkType) {
        put("sdkType", sdkType);
    }

    public void setAndroid(String android) {
        put("android", android);
    }

    public void setOs(String os) {
        put("os", os);
    }

    public void setLang(String lang) {
        put("lang", lang);
    }

    public void setRegion(String region) {
        put("region", region);
    }

    public void setTimeZone(String timeZone) {
        put("timeZone", timeZone);
    }

    public void setImeiMd5(String imeiMd5) {
        put("imeiMd5", imeiMd5);
    }

    public void setImeiSha1(String imeiSha1) {
        put("imeiSha1", imeiSha1);
    }

    public void setImeiSha2(String imeiSha2) {
        put("imeiSha2", imeiSha2);
    }

    public void setUa(String ua) {
        put("ua", ua);
    }

    public void setOaid(String oaid) {
        put("oaid", oaid);
    }

    public void setDevAppId(String devAppId) {
        put("devAppId", devAppId);
    }

    public void setSdkJarVersion(String sdkJarVersion) {
        put("sdkJarVersion", sdkJarVersion);
    }

    public void setSdkServiceVersion(String sdkServiceVersion) {
        put("sdkServiceVersion", sdkServiceVersion);
    }

    public void setClientVersion(String clientVersion) {
        put("clientVersion", clientVersion);
    }
}
