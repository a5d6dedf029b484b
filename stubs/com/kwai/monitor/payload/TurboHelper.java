package com.kwai.monitor.payload;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Stand-in for Kuaishou's channel reader (a vendor SDK that no registry serves): it reads the
 * channel that a packer put in the app's manifest as meta-data "KWAI_CHANNEL"; "" where the app
 * has none.
 */
public final class TurboHelper {
    private TurboHelper() {
    }

    public static String getChannel(Context context) {
        ApplicationInfo info;
        try {
            info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
        String channel = info.metaData == null ? null : info.metaData.getString("KWAI_CHANNEL");
        return channel == null ? "" : channel;
    }
}
