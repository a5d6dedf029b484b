/*
 * Keeps an app-wide cache of analytics state in three maps (parameters, session data and
 * timestamped event records) and mirrors each map to a JSON string in Prefs so it survives
 * restarts. The restore methods (restoreParams, loadSessionData, restoreEventRecords) fill the
 * in-memory maps from Prefs. loadParams, updateSessionData and recordEvent change the maps and
 * write them back through saveParams, saveSessionData or their own Prefs write. reportEvent turns
 * a string map into typed report data and hands it to AdRequest under a name built from the event
 * key. Other helpers gzip and gunzip bytes, read a gzipped config asset named after the device id,
 * and read counters and flags from Prefs with defaults.
 */
package app.stats.cache;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.umeng.commonsdk.UMConfigure;
import com.device.DeviceInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.json.JSONObject;

import ad.banner.internal.AssetFileReader;
import app.sdk.base.common.util.ConfigReader;
import app.sdk.base.common.util.HashUtils;
import com.xiaomi.onetrack.util.Logger2;
import ad.banner.internal.Prefs;
import ad.banner.internal.TimeSync;
import ad.core.splash.ActivityProvider;
import ad.banner.internal.AesCipher;
import app.analytics.core.config.session.AdRequest;
import app.analytics.Analytics;
import app.data.local.db.schema.EventUploadManager;
import app.talvinix.EncryptedStrings;

/**
 * Nothing is loaded on construction; the maps stay empty until a restore or load method runs.
 */
public class StatsCache {


    /**
     * Values are whatever JSONObject.get returned (String, Integer, nested JSONObject and so on),
     * and saveParams writes them back as one JSON string.
     */
    public HashMap<String, Object> params = new HashMap<>();
    /**
     * updateSessionData replaces the whole map, while loadSessionData merges stored entries into
     * it.
     */
    public HashMap<String, Object> sessionData = new HashMap<>();
    /**
     * Keys are the event name joined to a millisecond timestamp, so name "x" at time 12345 gives
     * key "x12345". Two records with the same name in the same millisecond overwrite each other.
     */
    public HashMap<String, Map<String, Object>> eventRecords = new HashMap<>();



    /**
     * Inflates the whole input in 1024-byte chunks. bSrc is set only after the loop ends, so
     * invalid gzip data, a read error or a null input (which makes the ByteArrayInputStream
     * constructor throw) all return null, and callers must check for it.
     */
    public static byte[] gunzip(byte[] compressed) {
        ByteArrayInputStream bais = null;
        GZIPInputStream gzin = null;
        ByteArrayOutputStream baos = null;
        byte[] bSrc = null;
        try {
            bais = new ByteArrayInputStream(compressed);
            gzin = new GZIPInputStream(bais);
            byte[] buf = new byte[1024];
            int num;
            baos = new ByteArrayOutputStream();
            while ((num = gzin.read(buf, 0, buf.length)) != -1) {
                baos.write(buf, 0, num);
            }
            bSrc = baos.toByteArray();
            baos.flush();
        } catch (Throwable ex) {
            ex.printStackTrace();
            Logger2.logDetail(HexDecryptUtils.decrypt(new byte[]{}, 48), Base64DecryptUtils.decrypt(new byte[]{}, 236) + ex);
        } finally {
            // Streams are closed in reverse order of opening. A failure while closing is only
            // logged and does not change the returned bytes.
            try {
                if (baos != null) baos.close();
                if (gzin != null) gzin.close();
                if (bais != null) bais.close();
            } catch (Throwable ex) {
                ex.printStackTrace();
                Logger2.logDetail(HexDecryptUtils.decrypt(new byte[]{}, 254), HexDecryptUtils.decrypt(new byte[]{}, 180) + ex);
            }
        }
        return bSrc;
    }


    public static StatsCache instance;

    /**
     * Creates the instance on the first call and returns that same object on later calls.
     */
    public static StatsCache getInstance() {
        if (instance == null) {
            instance = new StatsCache();
        }
        return instance;
    }

    /**
     * The asset name is the MD5 hex of the device id, so each device looks for a different asset.
     * A missing asset returns "". If gunzip returns null, new String(null) throws, and the catch
     * also returns "".
     */
    public String getConfigValue(String key) {
        String fileName = HashUtils.md5Hex(DeviceInfo.getUniqueDeviceId());
        String result = "";
        try {
            byte[] encryted = readAssetBytes(fileName, ActivityProvider.getInstance().getContext());
            if (encryted == null) {
                return result;
            }
            byte[] data = gunzip(encryted);
            // new String(byte[]) decodes with the platform default charset.
            return ConfigReader.readValue(new String(data), key);
        } catch (Throwable e) {
            e.printStackTrace();
            Logger2.logPair(Base64DecryptUtils.decrypt(new byte[]{}, 159), HexDecryptUtils.decrypt(new byte[]{}, 55) + e);
        }
        return result;
    }


    /**
     * synchronized so that two calls on this instance cannot interleave their read, add and write
     * of the same Prefs int. A missing key starts at 0: delta 3 stores and returns 3, then delta
     * -1 gives 2. The sum wraps on int overflow.
     */
    public synchronized int addToCounter(String key, int delta) {
        int value = Prefs.getInt(key, 0);
        value += delta;
        Prefs.putInt(key, value);
        return value;
    }


    /**
     * Merges the top-level keys of the JSON object into params, overwriting existing keys, then
     * saves. An empty string skips the merge but still saves the current params. Malformed JSON
     * throws in the constructor before any put, so saveParams is skipped.
     */
    public void loadParams(String str) {
        Logger2.logPair(HexDecryptUtils.decrypt(new byte[]{}, 39), HexDecryptUtils.decrypt(new byte[]{}, 208) + str);
        try {
            if (!TextUtils.isEmpty(str)) {
                JSONObject jsonObject = new JSONObject(str);
                Iterator keys = jsonObject.keys();
                while (keys.hasNext()) {
                    String key = (String) keys.next();
                    Object value = jsonObject.get(key);
                    params.put(key, value);
                    Logger2.logPair(Base64DecryptUtils.decrypt(new byte[]{}, 101), HexDecryptUtils.decrypt(new byte[]{}, 21) + key + HexDecryptUtils.decrypt(new byte[]{}, 189) + value);
                }
            }
            saveParams();
        } catch (Throwable e) {
            e.printStackTrace();
            Logger2.logPair(HexDecryptUtils.decrypt(new byte[]{}, 226), Base64DecryptUtils.decrypt(new byte[]{}, 10) + e);
        }
    }

    /**
     * Merges into sessionData without clearing it, so keys present in memory but missing from
     * storage stay in the map.
     */
    public void loadSessionData() {
        try {
            String str = Prefs.getString(HexDecryptUtils.decrypt(new byte[]{}, 196), "");
            if (!TextUtils.isEmpty(str)) {
                Logger2.logPair(HexDecryptUtils.decrypt(new byte[]{}, 241), HexDecryptUtils.decrypt(new byte[]{}, 42) + str);
                JSONObject jsonObject = new JSONObject(str);
                Iterator keys = jsonObject.keys();
                while (keys.hasNext()) {
                    String key = (String) keys.next();
                    Object value = jsonObject.get(key);
                    sessionData.put(key, value);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Logger2.logPair(Base64DecryptUtils.decrypt(new byte[]{}, 116), HexDecryptUtils.decrypt(new byte[]{}, 232) + e);
        }
    }

    /**
     * An empty map writes nothing, so any previously stored string is left in place.
     */
    public void saveSessionData() {
        if (sessionData != null && sessionData.size() > 0) {
            JSONObject jsonObject = new JSONObject(sessionData);
            Prefs.putString(Base64DecryptUtils.decrypt(new byte[]{}, 139), jsonObject.toString());
        }
    }


    /**
     * The key is compared with six fixed names, and each match picks a timeKey. Any other key is
     * reported as-is with no timeKey. A null key or cValue throws NullPointerException here,
     * because nothing in this method catches it.
     */
    public void reportEvent(String key, HashMap<String, String> cValue) {
        HashMap<String, Object> reportData = new HashMap<>();
        String timeKey = "";
        if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 141))) {
            timeKey = HexDecryptUtils.decrypt(new byte[]{}, 90);
        } else if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 66))) {
            timeKey = HexDecryptUtils.decrypt(new byte[]{}, 166);
        } else if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 182))) {
            timeKey = Base64DecryptUtils.decrypt(new byte[]{}, 127);
        } else if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 173))) {
            timeKey = HexDecryptUtils.decrypt(new byte[]{}, 21);
        } else if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 251))) {
            timeKey = Base64DecryptUtils.decrypt(new byte[]{}, 233);
        } else if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 206))) {
            timeKey = HexDecryptUtils.decrypt(new byte[]{}, 222);
        }

        // One fixed entry is dropped. Every other entry is copied, and values whose key contains a
        // fixed substring are converted to int where possible.
        for (String xKey : cValue.keySet()) {
            if (Base64DecryptUtils.decrypt(new byte[]{}, 111).equals(xKey)) {
                continue;
            }
            String xValue = cValue.get(xKey);
            if (xKey.contains(HexDecryptUtils.decrypt(new byte[]{}, 20)) && !TextUtils.isEmpty(xValue)) {
                int intValue = 0;
                try {
                    // Integer.valueOf throws for text that is not numeric or is out of int range,
                    // such as "abc" or "3000000000". The catch then keeps the original string,
                    // while "12" becomes 12.
                    intValue = Integer.valueOf(xValue);
                    reportData.put(xKey, intValue);
                } catch (Exception e) {
                    reportData.put(xKey, xValue);
                }
            } else {
                reportData.put(xKey, xValue);
            }

        }
        // When a timeKey was chosen, three of the six keys first send an extra report whose name
        // joins a prefix, one cValue entry and the timeKey. Every timeKey case then sends a second
        // report, so those three keys produce two reportEvent calls that share the same reportData
        // map.
        if (timeKey.length() > 0) {
            if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 70)) ||
                    key.equals(HexDecryptUtils.decrypt(new byte[]{}, 96)) ||
                    key.equals(HexDecryptUtils.decrypt(new byte[]{}, 127))) {
                AdRequest.getInstance().reportEvent(HexDecryptUtils.decrypt(new byte[]{}, 180) + cValue.get(HexDecryptUtils.decrypt(new byte[]{}, 206)) + Base64DecryptUtils.decrypt(new byte[]{}, 107) + timeKey, reportData);
            }
            // If cValue has no such entry, segment is null and the string concatenation below
            // inserts "null".
            String segment = cValue.get(Base64DecryptUtils.decrypt(new byte[]{}, 35));
            if (timeKey.contains(HexDecryptUtils.decrypt(new byte[]{}, 47))) {
                segment = Base64DecryptUtils.decrypt(new byte[]{}, 151);
            }
            // A missing cValue entry here also becomes the text "null" in the event name.
            String eventName = HexDecryptUtils.decrypt(new byte[]{}, 148) + cValue.get(HexDecryptUtils.decrypt(new byte[]{}, 69)) + HexDecryptUtils.decrypt(new byte[]{}, 245) + segment + HexDecryptUtils.decrypt(new byte[]{}, 218) + timeKey;
            AdRequest.getInstance().reportEvent(eventName, reportData);
        } else {
            // Keys with no timeKey are reported once under the key itself.
            AdRequest.getInstance().reportEvent(key, reportData);
        }


    }

    public String getStoredString() {
        String string = Prefs.getString(Base64DecryptUtils.decrypt(new byte[]{}, 91), "");
        return string;
    }


    /**
     * enterSeconds counts seconds since AdRequest.lastActiveTime on the TimeSync clock, truncated
     * toward zero and clamped at 0. A total of 0 means it is computed from Analytics.timestamp,
     * which markStartTime sets.
     */
    public HashMap<String, Object> buildTimeParams(String component, int total) {
        HashMap<String, Object> timeParams = new HashMap<>();
        int enterSeconds = (int) ((TimeSync.getInstance().currentDate().getTime() - AdRequest.getInstance().lastActiveTime) / 1000);
        if (enterSeconds < 0) enterSeconds = 0;
        timeParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 109), enterSeconds);
        if (total == 0) {
            total = (int) ((TimeSync.getInstance().currentDate().getTime() - Analytics.getInstance().timestamp) / 1000);
        }

        // Totals are capped at 40. A total of 95 stores 40 in two entries plus a third fixed
        // entry, while 25 stores 25 in two different entries with no third. Unlike enterSeconds,
        // total is not clamped, so a negative value passes through.
        if (total > 40) {
            timeParams.put(HexDecryptUtils.decrypt(new byte[]{}, 154), 40);
            timeParams.put(HexDecryptUtils.decrypt(new byte[]{}, 74), 40);
            timeParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 126), HexDecryptUtils.decrypt(new byte[]{}, 75));
        } else {
            timeParams.put(HexDecryptUtils.decrypt(new byte[]{}, 50), total);
            timeParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 162), total);
        }
        return timeParams;
    }

    /**
     * Returns false when the flag was never stored.
     */
    public boolean isFirstRun() {
        return Prefs.getBoolean(HexDecryptUtils.decrypt(new byte[]{}, 166), false);
    }

    /**
     * getBytes uses the platform default charset for both the initial buffer size and the written
     * data. An IOException returns null, and a null content throws before the try.
     */
    public byte[] gzip(String content) {
        byte[] retBS = null;
        ByteArrayOutputStream bos = new ByteArrayOutputStream(content.getBytes().length);
        try {
            GZIPOutputStream gzip = new GZIPOutputStream(bos);
            gzip.write(content.getBytes());
            gzip.close();
            retBS = bos.toByteArray();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return retBS;
    }


    /**
     * As with saveSessionData, an empty map leaves the stored string untouched.
     */
    public void saveParams() {
        if (params != null && params.size() > 0) {
            JSONObject jsonObject = new JSONObject(params);
            Prefs.putString(Base64DecryptUtils.decrypt(new byte[]{}, 94), jsonObject.toString());
        }
    }


    /**
     * Returns false when there is no ConnectivityManager, no active network, or a network that is
     * not available. Any exception falls through to the final return, so an error counts as
     * connected.
     */
    public boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 149));
            if (cm != null) {
                NetworkInfo netWorkInfo = cm.getActiveNetworkInfo();
                if (netWorkInfo != null && netWorkInfo.isAvailable()) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Logger2.logDetail(Base64DecryptUtils.decrypt(new byte[]{}, 224), Base64DecryptUtils.decrypt(new byte[]{}, 134) + e);
        }
        return true;
    }


    /**
     * Converts only the top level, so nested values stay as JSONObject or JSONArray. Invalid JSON
     * throws in the constructor before any put, giving an empty map.
     */
    public final HashMap<String, Object> jsonToMap(String content) {
        HashMap<String, Object> map = new HashMap<>();
        try {
            JSONObject jsonObject = new JSONObject(content);
            Iterator keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = (String) keys.next();
                map.put(key, jsonObject.get(key));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * The fallback is returned but never written to Prefs, so each call with nothing stored
     * returns EncryptedStrings.decodedValue again.
     */
    public String getCachedValue() {
        String cValue = Prefs.getString(Base64DecryptUtils.decrypt(new byte[]{}, 161), "");
        if (TextUtils.isEmpty(cValue)) cValue = EncryptedStrings.decodedValue;
        return cValue;
    }

    public void saveInt(String name, int value) {
        Prefs.putInt(name, value);
    }


    /**
     * Each call adds one record and rewrites the whole map as JSON, so the stored string grows
     * with every record until it is replaced. Null or empty eventParams skip storage, but the name
     * is still logged.
     */
    public void recordEvent(String name, Map<String, Object> eventParams) {
        try {
            if (eventParams != null && eventParams.size() > 0 && eventRecords != null) {
                long time = System.currentTimeMillis();
                eventRecords.put(name + time, eventParams);
                JSONObject jsonObject = new JSONObject(eventRecords);
                Prefs.putString(Base64DecryptUtils.decrypt(new byte[]{}, 211), jsonObject.toString());
            }
            Logger2.logPair(Base64DecryptUtils.decrypt(new byte[]{}, 114), HexDecryptUtils.decrypt(new byte[]{}, 86) + name);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * Prefers the value already stored. Otherwise it asks UMConfigure and stores a non-empty
     * result. It returns "" when both are empty, and if an exception is thrown it returns whatever
     * umengZid held at that point.
     */
    public String loadUmengZid(Context context) {
        String umengZid = Prefs.getString(Base64DecryptUtils.decrypt(new byte[]{}, 187), "");
        try {
            if (TextUtils.isEmpty(umengZid)) {
                umengZid = UMConfigure.getUmengZID(context);
                if (!TextUtils.isEmpty(umengZid)) {
                    Prefs.putString(HexDecryptUtils.decrypt(new byte[]{}, 192), umengZid);
                } else {
                    return "";
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return umengZid;
    }


    /**
     * Defaults to 60 when nothing is stored.
     */
    public int getRetryCount() {
        return Prefs.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 54), 60);
    }

    /**
     * Each stored value is turned into a map and inserted through EventUploadManager, keyed by one
     * of its entries (String.valueOf gives "null" when that entry is absent). The stored string is
     * then overwritten with "".
     */
    public void migrateOldEvents() {
        try {
            String local = Prefs.getString(HexDecryptUtils.decrypt(new byte[]{}, 254), "");
            if (!TextUtils.isEmpty(local)) {
                JSONObject object = new JSONObject(local);
                Iterator keys = object.keys();
                while (keys.hasNext()) {
                    HashMap<String, Object> map = jsonToMap(object.get((String) keys.next()).toString());
                    EventUploadManager.getInstance().insertEvent(String.valueOf(map.get(Base64DecryptUtils.decrypt(new byte[]{}, 190))), new JSONObject(map).toString());
                }
                // Reached only when every insert succeeded. If one throws, the stored string is
                // kept, and entries inserted before the failure will be inserted again on the next
                // call.
                Prefs.putString(HexDecryptUtils.decrypt(new byte[]{}, 178), "");

            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces rather than merges, then persists. A null or empty source leaves both memory and
     * storage unchanged.
     */
    public void updateSessionData(Map<String, Object> source) {
        try {
            if (source != null && source.size() > 0) {
                Logger2.logPair(Base64DecryptUtils.decrypt(new byte[]{}, 150), HexDecryptUtils.decrypt(new byte[]{}, 21) + source);
                if (sessionData != null) {
                    sessionData.clear();
                    sessionData.putAll(source);
                    saveSessionData();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Logger2.logPair(Base64DecryptUtils.decrypt(new byte[]{}, 168), Base64DecryptUtils.decrypt(new byte[]{}, 76) + e);
        }
    }

    /**
     * Defaults to 1 when nothing is stored.
     */
    public int getSessionCount() {
        return Prefs.getInt(HexDecryptUtils.decrypt(new byte[]{}, 28), 1);
    }

    /**
     * This value is what buildTimeParams subtracts from when total is 0. It is taken from
     * System.currentTimeMillis, while buildTimeParams reads TimeSync's date.
     */
    public void markStartTime() {
        Analytics.getInstance().timestamp = System.currentTimeMillis();
    }


    /**
     * Defaults to 30 when nothing is stored.
     */
    public int getUploadInterval() {
        return Prefs.getInt(HexDecryptUtils.decrypt(new byte[]{}, 177), 30);
    }

    /**
     * Merges stored records into eventRecords by key. A malformed entry throws and stops the loop,
     * keeping the records added before it.
     */
    public void restoreEventRecords() {
        try {
            String local = Prefs.getString(Base64DecryptUtils.decrypt(new byte[]{}, 165), "");
            if (!TextUtils.isEmpty(local)) {
                Logger2.logPair(Base64DecryptUtils.decrypt(new byte[]{}, 134), Base64DecryptUtils.decrypt(new byte[]{}, 215) + local);
                JSONObject object = new JSONObject(local);
                Iterator keys = object.keys();
                while (keys.hasNext()) {
                    String key = (String) keys.next();
                    HashMap<String, Object> map = jsonToMap(object.get(key).toString());
                    if (eventRecords != null) {
                        eventRecords.put(key, map);
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Logger2.logPair(Base64DecryptUtils.decrypt(new byte[]{}, 76), HexDecryptUtils.decrypt(new byte[]{}, 144) + e);
        }
    }

    /**
     * Returns null when the asset is missing or cannot be opened. The buffer is sized from
     * available() before readFully runs, so if readFully throws on a short stream, the zero-filled
     * or partly filled buffer is still returned.
     */
    public byte[] readAssetBytes(String name, Context context) {
        byte[] buffer = null;
        if (AssetFileReader.assetExists(name, context)) {
            try (InputStream is = context.getAssets().open(name)) {
                int size = is.available();
                buffer = new byte[size];
                // read the asset into buffer
                new DataInputStream(is).readFully(buffer);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return buffer;
    }

    /**
     * When nothing is stored, returns AesCipher.encryptBase64 of two fixed strings. That result is
     * computed again on every call and never stored.
     */
    public String getStoredChannel() {
        String storedChannel = Prefs.getString(HexDecryptUtils.decrypt(new byte[]{}, 155), "");

        if (TextUtils.isEmpty(storedChannel)) {
            String key = AesCipher.encryptBase64(HexDecryptUtils.decrypt(new byte[]{}, 24), HexDecryptUtils.decrypt(new byte[]{}, 50));
            return key;
        }
        return storedChannel;
    }

    /**
     * Merges stored values into params, overwriting matching keys, and does not write back to
     * Prefs.
     */
    public void restoreParams() {
        try {
            String local = Prefs.getString(Base64DecryptUtils.decrypt(new byte[]{}, 128), "");
            if (!TextUtils.isEmpty(local)) {
                Logger2.logPair(Base64DecryptUtils.decrypt(new byte[]{}, 159), Base64DecryptUtils.decrypt(new byte[]{}, 85) + local);
                JSONObject object = new JSONObject(local);
                Iterator keys = object.keys();
                while (keys.hasNext()) {
                    String key = (String) keys.next();
                    Object value = object.get(key);
                    params.put(key, value);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Logger2.logPair(HexDecryptUtils.decrypt(new byte[]{}, 145), Base64DecryptUtils.decrypt(new byte[]{}, 120) + e);
        }
    }
}
