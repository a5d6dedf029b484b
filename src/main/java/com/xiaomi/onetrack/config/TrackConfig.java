/*
 * Static switches that decide whether tracking may run and how long to wait between attempts.
 * isUsable needs both of the first two tokens to be non-empty and the feature not to be disabled,
 * and it returns false if any exception is thrown. getTimeout reads an interval from the global
 * config, and a shared storeEmpty flag is read and written under the class lock.
 */
package com.xiaomi.onetrack.config;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.crypto.ConfigManager;
import com.xiaomi.onetrack.http.NetworkUtils;
import com.xiaomi.onetrack.util.FeatureUtils;
import com.xiaomi.onetrack.util.Logger2;

public class TrackConfig {
    private static String tag = HexDecryptUtils.decrypt(new byte[]{},41);
    private static volatile boolean storeEmpty = false;
    private static volatile boolean ready = true;

    public static boolean isUsable() {
        boolean res = false;
        try {
            String[] tokens = ConfigManager.getInstance().getTokens();
            // This assumes the array has at least two entries. A shorter or null array throws, and
            // the catch below turns that into false.
            boolean hasTokens = !TextUtils.isEmpty(tokens[0]) && !TextUtils.isEmpty(tokens[1]);
            boolean disabled = FeatureUtils.isDisabled(tag);
            res = hasTokens && !disabled;
            return res;
        } catch (Exception e) {
            String errorMessage = Base64DecryptUtils.decrypt(new byte[]{},221);
            Logger2.log(tag, errorMessage, e);
        }
        return res;
    }

    public synchronized static boolean isStoreEmpty() { return storeEmpty; }

    public static boolean isNetworkConnected() { return NetworkUtils.isNetworkConnected(); }

    /**
     * In debug mode this returns 0 with no wait. Otherwise it returns the entry one past the
     * index, so index 0 reads interval 1. If the list is null or the index is out of range, the
     * exception is swallowed and the 60000 ms default is kept.
     */
    public static int getTimeout(int index) {
        if (Logger2.debugMode) {
            String debugMessage = Base64DecryptUtils.decrypt(new byte[]{},29);
            Logger2.log(tag, debugMessage);
            return 0;
        }
        int timeout = 60000;
        try {
            timeout = GlobalConfigManager.getIntervals().get(index + 1);
        } catch (Exception ignored) {}
        String timeoutLabel = HexDecryptUtils.decrypt(new byte[]{},243);
        Logger2.log(tag, timeoutLabel + timeout);
        return timeout;
    }

    /**
     * Both accessors synchronize on the class, so reads and writes of the flag are ordered with
     * each other.
     */
    public static synchronized void setStoreEmpty(boolean storeEmpty) {
        TrackConfig.storeEmpty = storeEmpty;
    }
}
