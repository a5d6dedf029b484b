package com.xiaomi.gamecenter.sdk.anti;

import com.xiaomi.gamecenter.sdk.anti.bean.UserInfo;
import com.xiaomi.gamecenter.sdk.log.Logger;

/**
 * Stand-in for the channel's anti-addiction service (not rebuilt): it keeps the user it is given
 * and notes that its watch started for the app.
 */
public final class MiAntiSDK {
    private static volatile UserInfo userInfo;
    private static volatile String startedFor;

    private MiAntiSDK() {
    }

    public static void setUserInfo(UserInfo info) {
        userInfo = info;
    }

    public static UserInfo getUserInfo() {
        return userInfo;
    }

    public static void start(String packageName) {
        startedFor = packageName;
        Logger.d(Logger.DEF_TAG, "anti-addiction started for " + packageName + ", verified " + (userInfo != null && userInfo.isVerified()));
    }

    public static String getStartedFor() {
        return startedFor;
    }
}
