/*
 * Fetches rule configurations from a remote control endpoint, decides per rule whether local data
 * needs refreshing, and writes the server's answer into the local cache held by ConfigManager. A
 * request runs requestConfig or requestConfigs → doRequest, which posts device parameters plus a
 * JSON list of rule ids with their current local raw configs, then parseResponse → processConfigs,
 * which sends each returned item to saveNewItem, saveDeltaItem or saveFullItem and writes
 * placeholder records for requested ids the server left out. Shared static state is the
 * IS_REQUESTING flag, which lets only one request run at a time, and LAST_REQUEST_TIMES, which
 * holds per-rule dedup deadlines. ConfigHandler takes messages on the main looper and hands rule
 * refresh work to TaskExecutor.
 */
package com.xiaomi.onetrack.config;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.event2.AppContext;
import com.xiaomi.onetrack.http.HttpUtil;
import com.xiaomi.onetrack.http.NetworkUtils;
import com.xiaomi.onetrack.util.CloudConfig;
import com.xiaomi.onetrack.util.DeviceUtil;
import com.xiaomi.onetrack.util.FeatureUtils;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.TaskExecutor;
import com.xiaomi.onetrack.util.oaid.OaidManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 远程配置的请求、解析与本地保存
 */
public class RemoteConfigManager {

    // ========================== Request Control ==========================
    private static AtomicBoolean IS_REQUESTING = new AtomicBoolean(false);
    /**
     * Despite the name, each value is a deadline, not the moment of the request: markRequested
     * stores now + DEDUP_WINDOW_MS, and isDedupExpired compares against that future instant.
     */
    private static ConcurrentHashMap<String, Long> LAST_REQUEST_TIMES = new ConcurrentHashMap<>();

    /**
     * Exposes the shared status map by reference, so callers read and write the same concurrent
     * instance; this class itself never puts entries into it.
     */
    public static ConcurrentHashMap<String, Boolean> getStatusMap() {
        return statusMap;
    }

    /**
     * Built once when the class loads and bound to the main looper, so handleMessage always runs
     * on the main thread however messages are posted.
     */
    private static ConfigHandler handler = new ConfigHandler(Looper.getMainLooper());

    public static ConfigHandler getHandler() {
        return handler;
    }

    // 每30分钟最多请求一次 (分钟 * 秒 * ms)
    private static final long DEDUP_WINDOW_MS = 30 * 60 * 1000;

    /**
     * Only handed out through getStatusMap; its keys and values are filled in by callers.
     */
    private static ConcurrentHashMap<String, Boolean> statusMap = new ConcurrentHashMap<>();

    // ========================== 加密字符串常量 ==========================

    private static final String BASE64_TEXT_147 = Base64DecryptUtils.decrypt(
            new byte[]{},
            147);
    public static final String HEX_TEXT_5 = HexDecryptUtils.decrypt(
            new byte[]{},
            5);
    public static final String BASE64_TEXT_18 = Base64DecryptUtils.decrypt(
            new byte[]{},
            18);
    public static final String HEX_TEXT_173 = HexDecryptUtils.decrypt(
            new byte[]{},
            173);
    public static final String HEX_TEXT_79 = HexDecryptUtils.decrypt(
            new byte[]{},
            79);
    public static final String BASE64_TEXT_213 = Base64DecryptUtils.decrypt(
            new byte[]{},
            213);
    public static final String BASE64_TEXT_208 = Base64DecryptUtils.decrypt(
            new byte[]{},
            208);
    public static final String HEX_TEXT_4 = HexDecryptUtils.decrypt(
            new byte[]{},
            4);
    private static final String BASE64_TEXT_88 = Base64DecryptUtils.decrypt(
            new byte[]{},
            88);
    private static final String BASE64_TEXT_224 = Base64DecryptUtils.decrypt(
            new byte[]{},
            224);
    private static final String BASE64_TEXT_58 = Base64DecryptUtils.decrypt(
            new byte[]{},
            58);
    public static final String BASE64_TEXT_240 = Base64DecryptUtils.decrypt(
            new byte[]{},
            240);
    private static final String HEX_TEXT_186 = HexDecryptUtils.decrypt(
            new byte[]{},
            186);
    private static final String BASE64_TEXT_0 = Base64DecryptUtils.decrypt(
            new byte[]{},
            0);
    private static final String HEX_TEXT_221 = HexDecryptUtils.decrypt(
            new byte[]{},
            221);
    private static final String HEX_TEXT_229 = HexDecryptUtils.decrypt(
            new byte[]{},
            229);

    /**
     * 判断该配置是否已不在请求去重窗口内
     *
     * @param ecfRuleId 规则名称
     * @return true: 无记录或已超出去重窗口; false: 仍在去重窗口内
     */
    public static boolean needsRefresh(String ecfRuleId) {
        // Looks only at the dedup deadline from the last successful response, not at the cached
        // config's own expiry; isConfigStale covers that separately.
        return isDedupExpired(ecfRuleId);
    }

    /**
     * 检查本地配置是否需要重新拉取,过期时间最长为两天
     * 网络不可用时返回false
     *
     * @param ecfRuleId 规则名称
     */
    private static boolean isConfigStale(String ecfRuleId) {
        // With no network, the answer is "not stale" even if the cache has expired, so
        // requestConfig skips the request rather than attempting one that would fail.
        if (!NetworkUtils.isNetworkConnected()) {
            Logger2.debug(HexDecryptUtils.decrypt(
                    new byte[]{},
                    16),
                    Base64DecryptUtils.decrypt(
                            new byte[]{},
                            234));
            return false;
        }
        // The stored timestamp is an expiry instant (set in processConfigs or storeItems), so a
        // missing entry means nothing has ever been cached for this rule and a fetch is needed.
        CacheRecord rawConfig = ConfigManager.getInstance().getEntry(ecfRuleId);
        if (rawConfig == null) {
            return true;
        }
        long timestamp = rawConfig.timestamp;
        // Stale if already past expiry, or if expiry sits more than 48 hours ahead, which cannot
        // come from processConfigs (its maximum is just under 48 hours) and so catches a wall
        // clock that has moved backwards. Example: stored expiry now + 50h gives 50h > 48h, so
        // stale.
        return timestamp < System.currentTimeMillis() ||
                timestamp - System.currentTimeMillis() > EXPIRE_WINDOW_MS;
    }

    private static boolean isDedupExpired(String ecfRuleId) {
        // A deadline that is absent, already passed, or more than 30 minutes ahead counts as
        // expired. Example: deadline now + 10 minutes returns false; deadline now − 1 second
        // returns true.
        Long lastRequestTime = LAST_REQUEST_TIMES.get(ecfRuleId);
        if (lastRequestTime == null ||
                lastRequestTime - System.currentTimeMillis() < 0 ||
                lastRequestTime - System.currentTimeMillis() > DEDUP_WINDOW_MS) {
            return true;
        }
        return false;
    }

    /**
     * Skips both the staleness and dedup checks and goes straight to doRequest; the list is passed
     * through and may be trimmed in place later by cleanupStale.
     */
    public static void requestConfigs(List ecfRuleIds) {
        doRequest(ecfRuleIds);
    }

    /**
     * 请求配置
     *
     * @param ecfRuleId ecf规则名称
     */
    public static void requestConfig(String ecfRuleId) {
        // Wraps the single id in a new mutable list because cleanupStale may call removeAll on the
        // list that doRequest receives.
        if (isConfigStale(ecfRuleId)) {
            ArrayList<String> ecfRuleIds = new ArrayList<>();
            ecfRuleIds.add(ecfRuleId);
            // Initiate the new request
            doRequest(ecfRuleIds);
        } else {
            Logger2.debug(Base64DecryptUtils.decrypt(
                    new byte[]{},
                    38),
                    HexDecryptUtils.decrypt(
                            new byte[]{},
                            187));
        }
    }

    private static String buildRequestJson(List<String> ecfRuleIds) {
        // Produces a JSON array with one object per id, pairing the id with whatever raw config
        // ConfigManager holds for it locally. Example: ids [a, b] yield two objects, the first
        // holding a and a's cached raw config.
        JSONArray request = new JSONArray();
        try {
            // An exception partway through stops the loop but still returns the objects added so
            // far, so the request may carry fewer entries than ids.
            for (int i = 0; i < ecfRuleIds.size(); i++) {
                // 每个配置ID使用独立的对象
                JSONObject object = new JSONObject();
                String ecfRuleId = ecfRuleIds.get(i);
                object.put(Base64DecryptUtils.decrypt(
                        new byte[]{},
                        147), ecfRuleId);
                object.put(Base64DecryptUtils.decrypt(
                        new byte[]{},
                        20), ConfigManager.getInstance().getRawConfig(ecfRuleId));

                request.put(object);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return request.toString();
    }

    /**
     * 异步解析配置
     *
     * @param ownerResults 服务端的配置内容
     */
    public static void parseResponseAsync(String ownerResults) {
        // Returns at once; the response string is handed to a ConfigRequestTask that runs on
        // TaskExecutor's threads, not the caller's.
        TaskExecutor.execute(new ConfigRequestTask(ownerResults));
    }

    /**
     * 解析配置结果
     *
     * @param ownerResults 服务端的配置内容
     */
    public static void parseResponse(String ownerResults, List<String> subEcfRuleIds) {
        // An empty or null body (for instance when the POST returned nothing) ends here without
        // marking any id as requested, so needsRefresh keeps returning true for them.
        if (TextUtils.isEmpty(ownerResults)) {
            return;
        }
        try {
            JSONObject ownerResultObject = new JSONObject(ownerResults);
            // optInt yields 0 for a missing field as well as for an explicit 0, so a body lacking
            // that field is handled like success. On success the dedup deadlines are set before
            // the items are parsed, so they stay set even if the nested lookup below throws and
            // ends up in the catch, which only logs.
            if (ownerResultObject.optInt(Base64DecryptUtils.decrypt(
                    new byte[]{},
                    75)) == 0) {
                // 将本次请求的 subEcfRuleIds 记录完成,防止重复请求
                markRequested(subEcfRuleIds);
                // 解析配置列表
                processConfigs(
                        ownerResultObject.optJSONObject(HexDecryptUtils.decrypt(
                                new byte[]{},
                                2))
                                .optJSONArray(Base64DecryptUtils.decrypt(
                                        new byte[]{},
                                        122)),
                        subEcfRuleIds);
            }
        } catch (Exception e) {
            Logger2.debug(HexDecryptUtils.decrypt(
                    new byte[]{},
                    35),
                    Base64DecryptUtils.decrypt(
                            new byte[]{},
                            252) + e.toString());
        }
    }

    // ==================== 控制参数处理 ====================

    private static final int MODE_REPLACE = 0;
    /**
     * saveConfigItem reads the configVersion field as one of these modes: 0 and 1 both go to
     * saveDeltaItem, 2 goes to saveFullItem, and any other value is only logged.
     */
    private static final int MODE_MERGE = 1;
    private static final int MODE_DELETE = 2;

    /**
     * Also serves as the fallback version in saveConfigItem when the config object is null.
     */
    private static final int DEFAULT_MODE = MODE_REPLACE;
    /**
     * Upper bound used by isConfigStale; it matches the 24h + random 0–24h range of expiry times
     * built in processConfigs, so any genuine expiry falls within it.
     */
    private static final long EXPIRE_WINDOW_MS = 48 * 60 * 60 * 1000L; // 2天
    /**
     * Default and ceiling for sample rates: parsePercent clamps to it and storeItems writes it
     * into placeholder records.
     */
    private static final int MAX_PERCENT = 100;

    /**
     * 标记请求已完成
     *
     * @param subEcfRuleIds 需要标记的配置列表
     */
    private static void markRequested(List<String> subEcfRuleIds) {
        // Called only after a successful response, so a failed or empty request leaves the ids
        // free to be asked for again right away.
        if (subEcfRuleIds == null || subEcfRuleIds.size() == 0) {
            return;
        }
        for (int i = 0; i < subEcfRuleIds.size(); i++) {
            // Stores a future deadline per id. Example: now = T gives T + 1,800,000 ms, and
            // isDedupExpired returns false until that instant passes.
            LAST_REQUEST_TIMES.put(subEcfRuleIds.get(i),
                    System.currentTimeMillis() + DEDUP_WINDOW_MS);
        }
    }

    /**
     * 执行远程配置请求
     *
     * @param subEcfRuleIds 子配置ID列表
     */
    private static void doRequest(List<String> subEcfRuleIds) {

        // Runs on the calling thread, network call included; parseAsync variants exist only for
        // parsing, not for this request.
        Logger2.debug(HexDecryptUtils.decrypt(
                new byte[]{},
                238),
                Base64DecryptUtils.decrypt(
                        new byte[]{},
                        183) + subEcfRuleIds.toString());
        // 1. 已禁用时不请求
        if (FeatureUtils.isDisabled(Base64DecryptUtils.decrypt(
                new byte[]{},
                51))) {
            return;
        }
        // 2. 原子标记正在请求 (防止并发)
        if (!IS_REQUESTING.compareAndSet(false, true)) {
            return;
        }
        // Reaching here means the compare-and-set above won; a concurrent call that lost returned
        // at once and its ids were dropped, not queued, so callers must ask again later.
        Map<String, String> paramsMap = new HashMap<String, String>();
        try {
            // 3. 构建请求参数 (Map)
            Context context = AppContext.getContext();
            // The parameters combine device identifiers (OAID, Android ID, GAID, serial number), a
            // first-run flag chosen by FeatureUtils.isFirst, channel, locale, platform, package
            // name and fixed values; the rule list travels as the JSON string from
            // buildRequestJson.
            paramsMap.put(HexDecryptUtils.decrypt(new byte[]{}, 96),
                    OaidManager.getInstance().getOaid(context));
            paramsMap.put(HexDecryptUtils.decrypt(new byte[]{}, 99), FeatureUtils.getAndroidId());
            paramsMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 226), FeatureUtils.getGaid());
            paramsMap.put(HexDecryptUtils.decrypt(new byte[]{}, 139),
                    FeatureUtils.isFirst() ?
                            HexDecryptUtils.decrypt(new byte[]{}, 49) :
                            HexDecryptUtils.decrypt(new byte[]{}, 18));
            paramsMap.put(HexDecryptUtils.decrypt(new byte[]{}, 252),
                    HexDecryptUtils.decrypt(new byte[]{}, 243));
            paramsMap.put(HexDecryptUtils.decrypt(new byte[]{}, 133), AppContext.getChannel());
            paramsMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 187), FeatureUtils.getSerialNum());
            paramsMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 77), DeviceUtil.getLocale());
            paramsMap.put(HexDecryptUtils.decrypt(new byte[]{}, 34), FeatureUtils.getPlatform());
            paramsMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 97), buildRequestJson(subEcfRuleIds));
            paramsMap.put(HexDecryptUtils.decrypt(new byte[]{}, 103), AppContext.getAppPackage());
            paramsMap.put(HexDecryptUtils.decrypt(new byte[]{}, 44),
                    HexDecryptUtils.decrypt(new byte[]{}, 161));
            paramsMap.put(HexDecryptUtils.decrypt(new byte[]{}, 190),
                    HexDecryptUtils.decrypt(new byte[]{}, 0));

            // The endpoint comes from CloudConfig at each call, so a changed control URL takes
            // effect on the next request without restarting.
            String controlUrl = CloudConfig.getInstance().getControlUrl();
            Logger2.debug(HexDecryptUtils.decrypt(
                    new byte[]{},
                    202),
                    Base64DecryptUtils.decrypt(
                            new byte[]{},
                            35) + controlUrl);
            // 4. 发送请求
            String result = HttpUtil.post(controlUrl, paramsMap, true);
            Logger2.debug(HexDecryptUtils.decrypt(
                    new byte[]{},
                    0),
                    Base64DecryptUtils.decrypt(
                            new byte[]{},
                            44) + result);
            // Parsing happens synchronously in the same try, so any uncaught exception in parsing
            // is logged by the catch below, and the flag is cleared only once parsing is done.
            parseResponse(result, subEcfRuleIds);
        } catch (Exception e) {
            Logger2.error(Base64DecryptUtils.decrypt(
                    new byte[]{},
                    9),
                    Base64DecryptUtils.decrypt(
                            new byte[]{},
                            117) +
                            e.getMessage());
        } finally {
            // Cleared in finally so that a thrown exception never leaves IS_REQUESTING stuck at
            // true, which would block every later request.
            IS_REQUESTING.set(false);
        }
    }

    /**
     * 解析配置列表
     *
     * @param configList    配置列表
     * @param subEcfRuleIds 子配置ID列表
     */
    private static void processConfigs(JSONArray configList,
                                       List<String> subEcfRuleIds) throws JSONException {

        Logger2.debug(HexDecryptUtils.decrypt(
                new byte[]{},
                38),
                Base64DecryptUtils.decrypt(
                        new byte[]{},
                        50));
        // Adds a random jitter of 0 up to 24 hours to a 24-hour base so that rules fetched
        // together do not all expire at once. Example: a random draw of 3,600,000 gives an expiry
        // 25 hours from now; the largest possible is just under 48 hours.
        long expireTime = System.currentTimeMillis()
                + 24 * 60 * 60 * 1000 + (new Random()).nextInt(24 * 60 * 60 * 1000);
        // An empty or missing list still counts as an answer: every requested id gets a
        // placeholder record with the full sample rate and the new expiry, so isConfigStale stops
        // asking for it until that expiry.
        if (configList == null || configList.length() <= 0) {
            // 存储所有配置
            storeItems(subEcfRuleIds, expireTime);
            return;
        }
        // Collects the ids actually present in the response so cleanupStale can tell which
        // requested ids were left out.
        List<String> traceableSubEcfRuleIds = new ArrayList<>();
        for (int i = 0; i < configList.length(); i++) {
            JSONObject config = configList.optJSONObject(i);
            // A non-object element becomes an empty id and is skipped by the check below, so
            // saveConfigItem never receives a null config from this loop.
            String subEcfRuleId = config == null ? "" : config.optString(
                    Base64DecryptUtils.decrypt(
                            new byte[]{},
                            135));
            Logger2.debug(HexDecryptUtils.decrypt(
                    new byte[]{},
                    247),
                    HexDecryptUtils.decrypt(
                            new byte[]{},
                            104) + subEcfRuleId);
            if (TextUtils.isEmpty(subEcfRuleId)) {
                continue;
            }
            traceableSubEcfRuleIds.add(subEcfRuleId);
            saveConfigItem(subEcfRuleId, config, expireTime);
        }

        // 本地旧数据的清理
        cleanupStale(subEcfRuleIds, expireTime, traceableSubEcfRuleIds);
    }

    /**
     * 接收远程配置结果后的任务分发器
     *
     * @param subEcfRuleId 子配置ID
     * @param config       待解析的详情数据
     * @param expireTime   待解析的过期时间
     */
    private static void saveConfigItem(String subEcfRuleId,
                                       JSONObject config,
                                       long expireTime) throws JSONException {
        // optInt gives 0 when the field is missing, so an item without a version always passes the
        // local-version check below unless the local version is negative.
        int version = config == null ? DEFAULT_MODE : config.optInt(
                HexDecryptUtils.decrypt(
                        new byte[]{},
                        87));
        // The local version is looked up by the id from the response; a value of 0 or less means
        // there is nothing to compare against and the item is always saved in full.
        int localVersion = ConfigManager.getInstance().getConfigInt(subEcfRuleId);

        Logger2.debug(Base64DecryptUtils.decrypt(
                new byte[]{},
                75),
                Base64DecryptUtils.decrypt(
                        new byte[]{},
                        75) + localVersion +
                        HexDecryptUtils.decrypt(
                                new byte[]{},
                                167) + version);

        // 1. 本地版本不低于服务端版本时只更新过期时间
        if (localVersion > 0 && version <= localVersion) {
            // Only the expiry is refreshed. Example: local 3 and server 3 or 2 take this branch;
            // server 4 falls through to the mode switch.
            saveNewItem(config, expireTime);
            return;
        }

        // 2. 解析 configVersion
        int configVersion = config != null ? config.optInt(
                Base64DecryptUtils.decrypt(
                        new byte[]{},
                        118)) : -1;
        Logger2.debug(Base64DecryptUtils.decrypt(
                new byte[]{},
                88),
                HexDecryptUtils.decrypt(
                        new byte[]{},
                        239) + configVersion);
        // A missing mode field reads as 0, so items without it are saved through saveDeltaItem.
        switch (configVersion) {
            case MODE_REPLACE:
            case MODE_MERGE:
                saveDeltaItem(config, expireTime, version);
                break;
            // Only this mode merges list entries with the local copy through mergeExtraData.
            case MODE_DELETE:
                saveFullItem(config, expireTime);
                break;
            // Unknown modes store nothing, so the old cached record and its expiry stay as they
            // were.
            default:
                Logger2.debug(HexDecryptUtils.decrypt(
                        new byte[]{},
                        67),
                        HexDecryptUtils.decrypt(
                                new byte[]{},
                                173));
                break;
        }
    }

    // ==================== 控制参数处理 ====================

    // 保存新配置,必要时沿用本地配置中的数组
    private static void saveDeltaItem(JSONObject config,
                                      long expireTime,
                                      int version) throws JSONException {
        // Builds a full record from the response, with the sample rate clamped by parsePercent and
        // the shared expiry from processConfigs.
        ArrayList<CacheRecord> cacheRecord = new ArrayList<>();
        if (config != null) {
            CacheRecord item = new CacheRecord();
            item.name = config.optString(HexDecryptUtils.decrypt(
                    new byte[]{},
                    60));
            item.key = config.optString(HexDecryptUtils.decrypt(
                    new byte[]{},
                    52));
            item.sampleRate = parsePercent(config);
            item.timestamp = expireTime;
            // When the response lacks that field, the array kept in the local record for the same
            // key is copied into the incoming config, so a partial response does not wipe locally
            // held list data.
            if (!config.has(HexDecryptUtils.decrypt(
                    new byte[]{},
                    86))) {
                // The lookup uses the key read from the response, not the id passed to
                // saveConfigItem; both come from the same item but through different fields.
                CacheRecord localItem = ConfigManager.getInstance().getEntry(item.key);
                if (localItem != null &&
                        localItem.extras != null &&
                        localItem.extras.optJSONArray(Base64DecryptUtils.decrypt(
                                new byte[]{},
                                141)) != null) {
                    JSONArray mergedArray = localItem.extras.optJSONArray(Base64DecryptUtils.decrypt(
                            new byte[]{},
                            162));
                    config.put(Base64DecryptUtils.decrypt(
                            new byte[]{},
                            221), mergedArray);
                }
            }
            // 保存新配置
            item.extras = config;
            // The incoming JSONObject itself becomes the stored extras, including any array copied
            // into it above, so later changes to that object also change the record being saved.
            cacheRecord.add(item);
        }
        if (!cacheRecord.isEmpty()) {
            ConfigManager.getInstance().saveEntriesAsync(cacheRecord);
        } else {
            Logger2.debug(Base64DecryptUtils.decrypt(
                    new byte[]{},
                    77),
                    Base64DecryptUtils.decrypt(
                            new byte[]{},
                            247));
        }
    }

    // 只保存配置ID和过期时间
    private static void saveNewItem(JSONObject config, long expireTime) {
        // Builds a minimal record with only key and expiry; the other CacheRecord fields are left
        // unset, and saveEntriesAsync persists it in the background.
        ArrayList<CacheRecord> cacheRecord = new ArrayList<>();
        if (config != null) {
            CacheRecord item = new CacheRecord();
            item.key = config.optString(HexDecryptUtils.decrypt(
                    new byte[]{},
                    121));
            // Using the shared expiry extends the life of the cached entry without touching its
            // content.
            item.timestamp = expireTime;
            cacheRecord.add(item);
        }
        if (!cacheRecord.isEmpty()) {
            ConfigManager.getInstance().saveEntriesAsync(cacheRecord);
        } else {
            Logger2.debug(Base64DecryptUtils.decrypt(
                    new byte[]{},
                    23),
                    HexDecryptUtils.decrypt(
                            new byte[]{},
                            238));
        }
    }

    // 保存配置并与本地数组合并
    private static void saveFullItem(JSONObject config, long expireTime) {
        ArrayList<CacheRecord> cacheRecord = new ArrayList<>();
        // Without that field nothing is saved and the old record remains, with its old expiry.
        if (config != null && config.has(Base64DecryptUtils.decrypt(
                new byte[]{},
                114))) {
            CacheRecord item = new CacheRecord();
            item.name = config.optString(Base64DecryptUtils.decrypt(
                    new byte[]{},
                    143));
            item.key = config.optString(HexDecryptUtils.decrypt(
                    new byte[]{},
                    8));
            item.sampleRate = parsePercent(config);
            item.timestamp = expireTime;
            // mergeExtraData returns null if merging throws, in which case the record is still
            // saved, with null extras.
            item.extras = mergeExtraData(item.key, config);
            // 保存新配置
            cacheRecord.add(item);
        } else {
            Logger2.debug(Base64DecryptUtils.decrypt(
                    new byte[]{},
                    157),
                    Base64DecryptUtils.decrypt(
                            new byte[]{},
                            2));
        }
        if (!cacheRecord.isEmpty()) {
            ConfigManager.getInstance().saveEntriesAsync(cacheRecord);
        } else {
            Logger2.debug(HexDecryptUtils.decrypt(
                    new byte[]{},
                    144),
                    HexDecryptUtils.decrypt(
                            new byte[]{},
                            137));
        }
    }

    // ==================== 辅助方法 ====================

    /**
     * 解析百分比
     *
     * @param config 详细配置,含百分比
     */
    private static int parsePercent(JSONObject config) {
        // Starts at the maximum so both a missing field and a failure while reading end at 100.
        int percent = MAX_PERCENT;
        try {
            percent = config.optInt(HexDecryptUtils.decrypt(
                    new byte[]{},
                    66), MAX_PERCENT);
            // Out-of-range values are replaced by the maximum rather than clipped. Example: 150 →
            // 100, −5 → 100, 30 stays 30, 0 stays 0.
            if (percent < 0 || percent > MAX_PERCENT) {
                percent = MAX_PERCENT;
            }
        } catch (Exception e) {
            Logger2.debug(Base64DecryptUtils.decrypt(
                    new byte[]{},
                    111),
                    Base64DecryptUtils.decrypt(
                            new byte[]{},
                            33) + e.getMessage());
        }
        return percent;
    }

    /**
     * 合并附加数据
     *
     * @param ecfRuleId 配置ID
     * @param config    详细参数内容
     */
    private static JSONObject mergeExtraData(String ecfRuleId, JSONObject config) {
        // Merges the list kept in the locally cached record for this id with the list in the
        // incoming config, writes the result back into the incoming config and returns that same
        // object.
        try {
            JSONArray oldConfigList = null;
            // With no local record, or no list in it, the old list stays null and the merge uses
            // only the incoming entries.
            CacheRecord localItem = ConfigManager.getInstance().getEntry(ecfRuleId);
            if (localItem != null && localItem.extras != null) {
                oldConfigList = localItem.extras.optJSONArray(Base64DecryptUtils.decrypt(
                        new byte[]{},
                        85));
            }
            JSONArray newConfigList = config.optJSONArray(Base64DecryptUtils.decrypt(
                    new byte[]{},
                    67));
            // mergeArrays edits the cached record's array in place and returns it, so the local
            // copy is changed even before the merged record is saved.
            JSONArray mergedConfigList = mergeArrays(oldConfigList, newConfigList);
            config.put(HexDecryptUtils.decrypt(
                    new byte[]{},
                    77), mergedConfigList);
            // Returns the caller's own object, now carrying the merged list, not a copy.
            return config;
        } catch (Exception e) {
            Logger2.error(HexDecryptUtils.decrypt(
                    new byte[]{},
                    199),
                    HexDecryptUtils.decrypt(
                            new byte[]{},
                            83) + e.toString());
        }
        // Reached only after an exception; saveFullItem then saves the record with null extras.
        return null;
    }

    // 将 newList 合并进 oldList,同名元素先移除再按条件追加
    private static JSONArray mergeArrays(JSONArray oldList, JSONArray newList) {
        // Starts from the old array itself, not a copy, so removals and appends land in the cached
        // record's array.
        JSONArray mergedArray = oldList;
        try {
            // Each new element first removes the first old element whose setting string matches,
            // then is appended only if it passes the check below, so a matched old entry is either
            // replaced or deleted.
            for (int i = 0; newList != null && i < newList.length(); i++) {
                JSONObject newElement = newList.optJSONObject(i);
                String newSetting = newElement.optString(
                        HexDecryptUtils.decrypt(
                                new byte[]{},
                                76));
                // 1. 找到同名节点，并删除
                for (int j = 0; mergedArray != null && j < mergedArray.length(); j++) {
                    JSONObject oldElement = mergedArray.optJSONObject(j);
                    String oldSetting = oldElement.optString(
                            HexDecryptUtils.decrypt(
                                    new byte[]{},
                                    158));
                    // Only the first match is removed because of the break; a second old element
                    // with the same setting stays.
                    if (TextUtils.equals(newSetting, oldSetting)) {
                        mergedArray.remove(j);
                        break;
                    }
                }
                // 2. 满足条件时追加新节点
                if (!newElement.has(Base64DecryptUtils.decrypt(
                        new byte[]{},
                        70)) ||
                        (newElement.has(HexDecryptUtils.decrypt(
                                new byte[]{},
                                180)) &&
                                !TextUtils.equals(newElement.optString(
                                        HexDecryptUtils.decrypt(
                                                new byte[]{},
                                                186)),
                                        Base64DecryptUtils.decrypt(
                                                new byte[]{},
                                                167)))) {
                    // An element carrying the first field but failing the second condition is not
                    // appended, so sending such an element removes its old counterpart. Replaced
                    // entries move to the end. Example: old [x, y] with a new x that passes gives
                    // [y, x].
                    if (mergedArray == null) {
                        mergedArray = new JSONArray();
                    }
                    mergedArray.put(newElement);
                }
            }
            // A null old list combined with no appended elements returns null.
            return mergedArray;
        } catch (Exception e) {
            Logger2.error(Base64DecryptUtils.decrypt(
                    new byte[]{},
                    32),
                    HexDecryptUtils.decrypt(
                            new byte[]{},
                            217) + e.toString());
            return mergedArray;
        }
    }

    /**
     * 清除已删除数据
     *
     * @param subEcfRuleIds         子配置ID列表
     * @param expireTime            过期时间
     * @param traceableSubEcfRuleIds 收到的当前有效配置ID
     */
    private static void cleanupStale(List<String> subEcfRuleIds,
                                     long expireTime,
                                     List<String> traceableSubEcfRuleIds) {
        try {
            // Runs only when the counts differ; then the ids that came back are removed from the
            // caller's list, and what remains gets placeholder records. Example: requested [a, b,
            // c], returned [a, c] leaves [b], which is stored with rate 100 and the new expiry.
            if (subEcfRuleIds.size() != traceableSubEcfRuleIds.size()) {
                // This trims the same list object that doRequest and parseResponse received, so
                // callers holding it see the change.
                subEcfRuleIds.removeAll(traceableSubEcfRuleIds);
                // 保存本次未返回的配置
                storeItems(subEcfRuleIds, expireTime);
            }
        } catch (Exception e) {
            Logger2.error(Base64DecryptUtils.decrypt(
                    new byte[]{},
                    166),
                    Base64DecryptUtils.decrypt(
                            new byte[]{},
                            127) + e.toString());
        }
    }

    /**
     * Writes one placeholder per id with key, full sample rate and the given expiry, and no name
     * or extras, in a single batch; an empty list still produces one call with an empty batch.
     */
    private static void storeItems(List<String> subEcfRuleIds, long expireTime) {
        try {
            ArrayList<CacheRecord> finalCacheRecord = new ArrayList<>();
            for (int i = 0; i < subEcfRuleIds.size(); i++) {
                CacheRecord item = new CacheRecord();
                item.key = subEcfRuleIds.get(i);
                item.sampleRate = MAX_PERCENT;
                item.timestamp = expireTime;
                finalCacheRecord.add(item);
            }
            ConfigManager.getInstance().saveEntriesAsync(finalCacheRecord);
        } catch (Exception e) {
            Logger2.error(Base64DecryptUtils.decrypt(
                    new byte[]{},
                    70),
                    HexDecryptUtils.decrypt(
                            new byte[]{},
                            187) + e.toString());
        }
    }

    /**
     * Returns at once; the config goes to a PendingSendTask that TaskExecutor runs on its own
     * threads.
     */
    public static void applyConfigAsync(JSONObject config) {
        TaskExecutor.execute(new PendingSendTask(config));
    }

    /**
     * Main-thread handler whose only job is to move rule refresh work off that thread; the private
     * constructor means the static instance above is the only one.
     */
    public static class ConfigHandler extends Handler {

        private ConfigHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            Logger2.debug(HexDecryptUtils.decrypt(
                    new byte[]{},
                    118),
                    HexDecryptUtils.decrypt(
                            new byte[]{},
                            246) + msg.what);
            // Only what == 0 is acted on, and it needs a String in obj; a null obj is logged, and
            // a non-String obj throws on the cast, which the catch logs.
            switch (msg.what) {
                case 0:
                    if (msg.obj != null) {
                        try {
                            // 远程配置
                            String key = (String) msg.obj;
                            Logger2.debug(Base64DecryptUtils.decrypt(
                                    new byte[]{},
                                    124),
                                    HexDecryptUtils.decrypt(
                                            new byte[]{},
                                            205) + key);
                            // Network and parsing work run on TaskExecutor through
                            // KeyConfigRequestTask, so the main looper is never blocked by the
                            // request.
                            TaskExecutor.execute(new KeyConfigRequestTask(key));
                        } catch (Exception e) {
                            Logger2.error(Base64DecryptUtils.decrypt(
                                    new byte[]{},
                                    142),
                                    Base64DecryptUtils.decrypt(
                                            new byte[]{},
                                            197) + e.getMessage());
                        }
                    } else {
                        Logger2.debug(HexDecryptUtils.decrypt(
                                new byte[]{},
                                39),
                                HexDecryptUtils.decrypt(
                                        new byte[]{},
                                        41));
                    }
                    break;
                // Any other message code is ignored without logging beyond the line printed at the
                // top.
                default:
                    break;
            }
        }
    }
}
