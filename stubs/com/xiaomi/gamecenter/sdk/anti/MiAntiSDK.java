package com.xiaomi.gamecenter.sdk.anti;

import com.xiaomi.gamecenter.sdk.anti.bean.UserInfo;
import com.xiaomi.gamecenter.sdk.log.Logger;

/**
 * Stand-in for the channel's anti-addiction service (not rebuilt): it keeps the user it is given
 * and logs that its watch started for the app.
 */
public final class MiAntiSDK {
    private static volatile UserInfo userInfo;

    private MiAntiSDK() {
    }

    public static void setUserInfo(UserInfo info) {
        userInfo = info;
    }

    public static void start(String packageName) {
        Logger.d(Logger.DEF_TAG, "anti-addiction started for " + packageName + ", verified " + (userInfo != null && userInfo.isVerified()));
    }
}
