package com.bytedance.applog.convert.hume.readapk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Stand-in for ByteDance's Hume channel reader (a vendor SDK that no registry serves): it reads
 * the sub-package channel that a packer put in the app's manifest as meta-data "HUME_CHANNEL";
 * "" where the app has none.
 */
public final class HumeSDK {
    private HumeSDK() {
    }

    public static String getChannel(Context context) {
        try {
            Bundle meta = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return meta == null ? "" : meta.getString("HUME_CHANNEL", "");
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
