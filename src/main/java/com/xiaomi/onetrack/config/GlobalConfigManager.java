/*
 * Keeps the SDK's global config current and turns its level list into a map of intervals.
 * fetchAsync queues a FetchConfigTask, which calls refreshIfNeeded. That method fetches only when
 * the network is up and the stored config is missing, expired or dated too far ahead.
 * fetchFromServer posts device and app facts to the server address from CloudConfig and passes the
 * reply to parseConfig. parseConfig stores the config, moves the server addresses, sets the next
 * expiry and empties intervalCache, so getIntervals builds the map again from the new config.
 */
package com.xiaomi.onetrack.config;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.event2.AppContext;
import com.xiaomi.onetrack.http.HttpUtil;
import com.xiaomi.onetrack.http.NetworkUtils;
import com.xiaomi.onetrack.util.ConfigStore;
import com.xiaomi.onetrack.util.DeviceUtil;
import com.xiaomi.onetrack.util.FeatureUtils;
import com.xiaomi.onetrack.util.CloudConfig;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.TaskExecutor;
import com.xiaomi.onetrack.util.oaid.OaidManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GlobalConfigManager {
    /**
     * 48 hours in milliseconds (2 × 24 × 3600 × 1000); an expiry further ahead than this counts as
     * due.
     */
    private static final long EXPIRE_MS = 172800000;
    public static final String PREF_CONFIG_KEY = Base64DecryptUtils.decrypt(new byte[0], 126);
    private static final String PREF_EXPIRE_KEY = Base64DecryptUtils.decrypt(new byte[0], 138);
    private static final String PREF_FETCH_KEY = Base64DecryptUtils.decrypt(new byte[0], 169);
    private static final String PREF_SOURCE_KEY = HexDecryptUtils.decrypt(new byte[0], 99);
    private static final String PREF_STATE_KEY = Base64DecryptUtils.decrypt(new byte[0], 180);
    /**
     * Shared between threads and filled lazily by getIntervals. It is emptied only by parseConfig,
     * so until a new config is stored every caller gets this same live map.
     */
    private static ConcurrentHashMap<Integer, Integer> intervalCache = new ConcurrentHashMap<>();

    /**
     * The single worker runs tasks one at a time, so queued refreshes never overlap each other.
     */
    public static void fetchAsync() {
        TaskExecutor.submit(new FetchConfigTask());
    }

    /**
     * Runs on the caller's thread and blocks for the whole HTTP exchange when a fetch is due.
     */
    public static void refreshIfNeeded() {
        if (needsRefresh()) {
            fetchFromServer();
        } else {
            Logger2.d(Base64DecryptUtils.decrypt(new byte[0], 9), HexDecryptUtils.decrypt(new byte[0], 91));
        }
    }

    public static Map<Integer, Integer> getIntervals() {
        try {
            // Once filled, the cache is returned without reading the store again.
            if (!intervalCache.isEmpty()) {
                return intervalCache;
            }
            String configJson = ConfigStore.getConfigJson();
            if (!TextUtils.isEmpty(configJson)) {
                JSONArray entries = new JSONObject(configJson).optJSONArray(HexDecryptUtils.decrypt(new byte[0], 159));
                // A config without this array makes entries null; the exception is caught below,
                // and the defaults are returned while the cache is still empty.
                for (int i = 0; i < entries.length(); i++) {
                    JSONObject entry = entries.getJSONObject(i);
                    int level = entry.optInt(Base64DecryptUtils.decrypt(new byte[0], 220));
                    int interval = entry.optInt(Base64DecryptUtils.decrypt(new byte[0], 37));
                    // optInt yields 0 for a missing or non-numeric field, so such entries are
                    // skipped. For example, {level 2, interval 0} is dropped, and {level 2,
                    // interval 15000} maps 2 to 15000.
                    if (level > 0 && interval > 0) {
                        intervalCache.put(level, interval);
                    }
                }
            }
        } catch (Exception e) {
            Logger2.d(Base64DecryptUtils.decrypt(new byte[0], 249), HexDecryptUtils.decrypt(new byte[0], 92) + e.toString());
        }
        // Nothing usable was parsed, so callers get a fresh default map and the cache stays empty
        // for the next try.
        if (intervalCache.isEmpty()) {
            return defaultIntervals();
        }
        return intervalCache;
    }

    /**
     * Skips needsRefresh's network and expiry checks, but fetchFromServer still honours the config
     * switch.
     */
    public static void forceFetch() {
        fetchFromServer();
    }

    private static boolean needsRefresh() {
        if (!NetworkUtils.isNetworkConnected()) {
            Logger2.w(Base64DecryptUtils.decrypt(new byte[0], 193), HexDecryptUtils.decrypt(new byte[0], 150));
            return false;
        } else if (TextUtils.isEmpty(ConfigStore.getConfigJson())) {
            return true;
        } else {
            // Reads 0 when no expiry was stored, which is in the past and so counts as due.
            long expireTime = ConfigStore.getExpireTime();
            // Expired, or the stored expiry lies implausibly far in the future
            return expireTime < System.currentTimeMillis() || expireTime - System.currentTimeMillis() > EXPIRE_MS;
        }
    }

    private static void fetchFromServer() {
        // The switch is read from the stored config; when no config is stored it reads false and
        // the fetch goes ahead.
        if (FeatureUtils.isDisabled(Base64DecryptUtils.decrypt(new byte[0], 181))) {
            return;
        }
        Map<String, String> hashMap = new HashMap<>();
        try {
            Context context = AppContext.getContext();
            String oaid = OaidManager.getInstance().getOaid(context);
            hashMap.put(Base64DecryptUtils.decrypt(new byte[0], 203), oaid);
            hashMap.put(Base64DecryptUtils.decrypt(new byte[0], 60), FeatureUtils.getProductName());
            hashMap.put(Base64DecryptUtils.decrypt(new byte[0], 25), FeatureUtils.getModelInfo());
            // The region field follows the locale check in FeatureUtils.isGlobalBuild.
            hashMap.put(Base64DecryptUtils.decrypt(new byte[0], 111), FeatureUtils.isGlobalBuild() ? Base64DecryptUtils.decrypt(new byte[0], 143) : HexDecryptUtils.decrypt(new byte[0], 108));
            hashMap.put(HexDecryptUtils.decrypt(new byte[0], 224), Base64DecryptUtils.decrypt(new byte[0], 130));
            hashMap.put(Base64DecryptUtils.decrypt(new byte[0], 129), AppContext.getAppVersion());
            hashMap.put(Base64DecryptUtils.decrypt(new byte[0], 122), FeatureUtils.getBuildInfo());
            hashMap.put(HexDecryptUtils.decrypt(new byte[0], 173), DeviceUtil.getDeviceModel());
            hashMap.put(HexDecryptUtils.decrypt(new byte[0], 233), FeatureUtils.getTimezone());
            hashMap.put(HexDecryptUtils.decrypt(new byte[0], 64), HexDecryptUtils.decrypt(new byte[0], 47));
            String serverUrl = CloudConfig.getInstance().getServerUrl();
            // Only IOException is caught below; any other failure leaves this method.
            String response = HttpUtil.post(serverUrl, hashMap, true);
            Logger2.d(HexDecryptUtils.decrypt(new byte[0], 27), HexDecryptUtils.decrypt(new byte[0], 78) + serverUrl + HexDecryptUtils.decrypt(new byte[0], 223) + response);
            parseConfig(response);
        } catch (IOException e) {
            Logger2.d(HexDecryptUtils.decrypt(new byte[0], 137), HexDecryptUtils.decrypt(new byte[0], 173) + e.toString());
        }
    }

    /**
     * Built anew on each call, so changes a caller makes to it never reach intervalCache: level 1
     * maps to 1000, 2 to 15000 and 3 to 900000.
     */
    private static HashMap<Integer, Integer> defaultIntervals() {
        HashMap<Integer, Integer> hashMap = new HashMap<>();
        hashMap.put(1, 1000);
        hashMap.put(2, 15000);
        hashMap.put(3, 900000);
        return hashMap;
    }

    private static void parseConfig(String response) {
        if (TextUtils.isEmpty(response)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(response);
            int code = json.optInt(HexDecryptUtils.decrypt(new byte[0], 186));
            // A missing code field also reads as 0 and is handled as success.
            if (code == 0) {
                String configId = json.optString(Base64DecryptUtils.decrypt(new byte[0], 192));
                JSONObject config = json.optJSONObject(Base64DecryptUtils.decrypt(new byte[0], 166));
                if (config != null) {
                    JSONObject addresses = config.optJSONObject(HexDecryptUtils.decrypt(new byte[0], 198));
                    if (addresses != null) {
                        CloudConfig.getInstance().applyConfig(addresses);
                    }
                    // The new JSON is written before the cache is cleared, so a getIntervals call
                    // that runs after the clear rebuilds from this config.
                    ConfigStore.setConfigJson(config.toString());
                    intervalCache.clear();
                    ConfigStore.setConfigId(configId);
                }
                // Next refresh between 24 and 48 hours from now
                ConfigStore.setExpireTime(System.currentTimeMillis() + 86400000L + new Random().nextInt(86400000));
            }
        } catch (JSONException e) {
            Logger2.d(HexDecryptUtils.decrypt(new byte[0], 58), HexDecryptUtils.decrypt(new byte[0], 15) + e.toString());
        }
    }
}
