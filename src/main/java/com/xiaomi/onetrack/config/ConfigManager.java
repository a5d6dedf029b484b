/*
 * Keeps named configuration records in a SQLite table and serves typed values from them through an
 * in-memory cache. Writes go through saveEntries on the shared background thread, inside one
 * transaction, and mark each written key dirty. Reads go through findConfigItem or getEntry, which
 * call loadConfig when a key is not cached or is dirty. loadConfig blocks the caller for up to
 * five seconds while the query runs on the background thread. The dirtyKeys map is the only link
 * between the two paths: a save sets a key true, a successful load sets it false.
 */
package com.xiaomi.onetrack.config;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.cache.SilentBackgroundThread;
import com.xiaomi.onetrack.event2.AppContext;
import com.xiaomi.onetrack.util.Logger2;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConfigManager {

    private static final String NULL_TAG = null;
    /**
     * Fallback for clampSampleRate when the value is missing, unreadable or outside 0..100.
     */
    private static final int DEFAULT_SAMPLE_RATE = 100;

    /**
     * Built once in the constructor and shared by every read and write task, so all database work
     * goes through this one helper.
     */
    private EventDatabaseHelper dbHelper;
    // configName -> cached record
    private ConcurrentHashMap<String, CacheRecord> configCache =
            new ConcurrentHashMap<String, CacheRecord>();
    // configName -> whether the stored record changed since it was loaded
    private ConcurrentHashMap<String, Boolean> dirtyKeys =
            new ConcurrentHashMap<String, Boolean>();

    /**
     * Holder-class singleton: INSTANCE is built when this class is first initialized, on the first
     * getInstance call, and the JVM makes that initialization thread-safe.
     */
    public static class InstanceHolder {
        private static final ConfigManager INSTANCE = new ConfigManager();

        private InstanceHolder() {
        }

        public static ConfigManager getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Reads AppContext.getContext() at construction, so the application context must be set before
     * the first getInstance call.
     */
    private ConfigManager() {
        dbHelper = new EventDatabaseHelper(AppContext.getContext());
    }

    public static ConfigManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Returns at once; the rows are written later on the background thread, so a read right after
     * this call may still see the old record.
     */
    public void saveEntriesAsync(ArrayList<CacheRecord> entries) {
        SilentBackgroundThread.post(new InsertEventsTask(this, entries));
    }

    /**
     * Inserts or updates one row per record in a single transaction; any Exception rolls back the
     * whole batch.
     */
    private void saveEntries(ArrayList<CacheRecord> configDataCache) {
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            db.beginTransaction();
            // The same selection and the record key as its single argument are used for both the
            // row count and the update, so both touch the same row.
            String idWhere = Base64DecryptUtils.decrypt(new byte[]{}, 153);
            for (CacheRecord cacheRecord : configDataCache) {
                ContentValues values = new ContentValues();
                values.put(Base64DecryptUtils.decrypt(new byte[]{}, 150), cacheRecord.key);
                values.put(HexDecryptUtils.decrypt(new byte[]{}, 212), cacheRecord.timestamp);
                // Null extras or data are left out of the values, so an update keeps the stored
                // column value instead of clearing it.
                if (cacheRecord.extras != null) {
                    values.put(HexDecryptUtils.decrypt(new byte[]{}, 54), cacheRecord.extras.toString());
                }
                if (cacheRecord.data != null) {
                    values.put(HexDecryptUtils.decrypt(new byte[]{}, 42), cacheRecord.data);
                }
                // Upsert by key: one matching row or more leads to an update, none to an insert.
                // With two records, one stored and one new, the first is updated and the second
                // inserted.
                long count = DatabaseUtils.queryNumEntries(db, HexDecryptUtils.decrypt(new byte[]{}, 234),
                        idWhere, new String[]{cacheRecord.key});
                if (count > 0) {
                    int rows = db.update(HexDecryptUtils.decrypt(new byte[]{}, 181), values, idWhere,
                            new String[]{cacheRecord.key});
                    Logger2.info(HexDecryptUtils.decrypt(new byte[]{}, 135),
                            Base64DecryptUtils.decrypt(new byte[]{}, 238) + rows);
                } else {
                    long id = db.insert(HexDecryptUtils.decrypt(new byte[]{}, 148), null, values);
                    Logger2.info(Base64DecryptUtils.decrypt(new byte[]{}, 69),
                            HexDecryptUtils.decrypt(new byte[]{}, 99) + id);
                }
                // Marks the key dirty so the next getEntry or findConfigItem reloads it. Keys
                // handled before a failure stay marked even if the batch is rolled back, which
                // only costs an extra reload.
                dirtyKeys.put(cacheRecord.key, true);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 21),
                    Base64DecryptUtils.decrypt(new byte[]{}, 90), e);
            // Ending the transaction without setTransactionSuccessful discards every write made in
            // this batch.
            if (db != null) {
                try {
                    db.endTransaction();
                } catch (Exception e1) {
                    Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 32),
                            Base64DecryptUtils.decrypt(new byte[]{}, 186) + e1);
                }
            }
            return;
        } catch (Throwable t) {
            if (db != null) {
                try {
                    db.endTransaction();
                } catch (Exception e1) {
                    Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 85),
                            HexDecryptUtils.decrypt(new byte[]{}, 112) + e1);
                }
            }
            throw t;
        }
        // the transaction succeeded, only closing it remains
        if (db != null) {
            try {
                db.endTransaction();
            } catch (Exception e) {
                Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 101),
                        HexDecryptUtils.decrypt(new byte[]{}, 28) + e);
            }
        }
    }

    /**
     * Wraps the worker in a FutureTask so this call waits until the background thread has run it;
     * failures only print a stack trace and are not passed on.
     */
    public void refreshConfigSync(String configName) {
        DeleteEventTask worker = new DeleteEventTask(this, configName);
        FutureTask<String> task = new FutureTask<>(worker, null);
        SilentBackgroundThread.post(task);
        try {
            task.get();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the first object in the record's item array whose name field equals configItemName.
     * It returns null on an empty name, a missing record, missing extras or array, no match, or
     * any exception.
     */
    private JSONObject findConfigItem(String configName, String configItemName) {
        if (TextUtils.isEmpty(configName) || TextUtils.isEmpty(configItemName)) {
            return null;
        }
        try {
            // Reloads when the key is not cached or a save marked it dirty; a key absent from
            // dirtyKeys counts as clean.
            if (configCache.get(configName) == null ||
                (dirtyKeys.containsKey(configName) &&
                        dirtyKeys.get(configName))) {
                loadConfig(configName);
            }
            CacheRecord dataRecord = configCache.get(configName);
            if (dataRecord != null && dataRecord.extras != null) {
                JSONArray jsonArray = dataRecord.extras.optJSONArray(HexDecryptUtils.decrypt(new byte[]{}, 236));
                if (jsonArray != null) {
                    // Linear scan, first match wins: if items two and three share the name, item
                    // two is returned.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        if (TextUtils.equals(configItemName,
                                jsonObject.optString(HexDecryptUtils.decrypt(new byte[]{}, 84)))) {
                            if (Logger2.debugEnabled) {
                                Logger2.info(Base64DecryptUtils.decrypt(new byte[]{}, 254),
                                        Base64DecryptUtils.decrypt(new byte[]{}, 123)
                                                + (jsonObject != null ? jsonObject.toString() : ""));
                            }
                            return jsonObject;
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e(HexDecryptUtils.decrypt(new byte[]{}, 82),
                    Base64DecryptUtils.decrypt(new byte[]{}, 125) + e.toString());
        }
        return null;
    }

    /**
     * Falls back to defValue when the item is missing or the value cannot be read as the requested
     * type; the same pattern holds for the string, int, long and double getters below.
     */
    public boolean getBooleanConfig(String configName, String configItemName,
                                    String configValueName, boolean defValue) {
        try {
            JSONObject jsonObject = findConfigItem(configName, configItemName);
            if (jsonObject == null) {
                Logger2.info(HexDecryptUtils.decrypt(new byte[]{}, 156),
                        HexDecryptUtils.decrypt(new byte[]{}, 59));
                return defValue;
            }
            // The org.json getters throw when the key is absent or the value cannot be coerced,
            // and the catch below turns that into defValue.
            return jsonObject.getBoolean(configValueName);
        } catch (Exception e) {
            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 97),
                    Base64DecryptUtils.decrypt(new byte[]{}, 205) + e.toString());
        }
        return defValue;
    }

    public String getStringConfig(String configName, String configItemName,
                                  String configValueName, String defValue) {
        try {
            JSONObject jsonObject = findConfigItem(configName, configItemName);
            if (jsonObject == null) {
                Logger2.info(Base64DecryptUtils.decrypt(new byte[]{}, 196),
                        HexDecryptUtils.decrypt(new byte[]{}, 198));
                return defValue;
            }
            return jsonObject.getString(configValueName);
        } catch (Exception e) {
            Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 38),
                    Base64DecryptUtils.decrypt(new byte[]{}, 148) + e.toString());
        }
        return defValue;
    }

    public int getIntConfig(String configName, String configItemName,
                            String configValueName, int defValue) {
        try {
            JSONObject jsonObject = findConfigItem(configName, configItemName);
            if (jsonObject == null) {
                Logger2.info(HexDecryptUtils.decrypt(new byte[]{}, 225),
                        HexDecryptUtils.decrypt(new byte[]{}, 16));
                return defValue;
            }
            return jsonObject.getInt(configValueName);
        } catch (Exception e) {
            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 93),
                    Base64DecryptUtils.decrypt(new byte[]{}, 195) + e.toString());
        }
        return defValue;
    }

    /**
     * Public entry to the clamp; a null configContent throws inside clampSampleRate, is caught,
     * and yields 100.
     */
    public static int getSampleRate(JSONObject configContent) {
        return clampSampleRate(configContent);
    }

    private static int clampSampleRate(JSONObject configContent) {
        int rate = DEFAULT_SAMPLE_RATE;
        try {
            // A missing or non-numeric value gives 100.
            rate = configContent.optInt(HexDecryptUtils.decrypt(new byte[]{}, 2), DEFAULT_SAMPLE_RATE);
            // 0..100 inclusive is kept: 30 stays 30, while 150 or -5 become 100.
            if (rate < 0 || rate > 100) {
                rate = DEFAULT_SAMPLE_RATE;
            }
        } catch (Exception e) {
            Logger2.info(Base64DecryptUtils.decrypt(new byte[]{}, 188),
                    HexDecryptUtils.decrypt(new byte[]{}, 135) + e.getMessage());
        }
        return rate;
    }

    public long getLongConfig(String configName, String configItemName,
                              String configValueName, long defValue) {
        try {
            JSONObject jsonObject = findConfigItem(configName, configItemName);
            if (jsonObject == null) {
                Logger2.info(Base64DecryptUtils.decrypt(new byte[]{}, 201),
                        Base64DecryptUtils.decrypt(new byte[]{}, 212));
                return defValue;
            }
            return jsonObject.getLong(configValueName);
        } catch (Exception e) {
            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 255),
                    Base64DecryptUtils.decrypt(new byte[]{}, 78) + e.toString());
        }
        return defValue;
    }

    public double getDoubleConfig(String configName, String configItemName,
                                  String configValueName, double defValue) {
        try {
            JSONObject jsonObject = findConfigItem(configName, configItemName);
            if (jsonObject == null) {
                Logger2.info(HexDecryptUtils.decrypt(new byte[]{}, 242),
                        HexDecryptUtils.decrypt(new byte[]{}, 133));
                return defValue;
            }
            return jsonObject.getDouble(configValueName);
        } catch (Exception e) {
            Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 94),
                    HexDecryptUtils.decrypt(new byte[]{}, 169) + e.toString());
        }
        return defValue;
    }

    /**
     * Synchronous load: posts the query and waits up to 5 seconds. A previously cached record is
     * never removed here, so after a failed load the caller still reads the old one.
     */
    public void loadConfig(String configName) {
        RecordQueryTask worker = new RecordQueryTask(this, configName);
        FutureTask<CacheRecord> task = new FutureTask<>(worker);
        // cleared before the query runs, so a save that comes after it marks the record again
        dirtyKeys.put(configName, false);
        SilentBackgroundThread.post(task);
        try {
            // A timeout throws and is handled by the catch below, which marks the key dirty again.
            CacheRecord record = task.get(5, TimeUnit.SECONDS);
            if (record != null) {
                configCache.put(configName, record);
                if (Logger2.debugEnabled) {
                    Logger2.info(HexDecryptUtils.decrypt(new byte[]{}, 34),
                            Base64DecryptUtils.decrypt(new byte[]{}, 10) + configName
                                    + HexDecryptUtils.decrypt(new byte[]{}, 188) + record.toString());
                }
            } else {
                // No row found: the key stays dirty, so every later read retries the query.
                dirtyKeys.put(configName, true);
            }
        } catch (Exception e) {
            // Query failed or timed out; marking the key dirty forces a retry on the next read.
            dirtyKeys.put(configName, true);
            Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 209),
                    HexDecryptUtils.decrypt(new byte[]{}, 23) + e.toString());
        }
    }

    /**
     * Returns 0 when the record or extras are missing, and also when the field is absent, because
     * optInt defaults to 0.
     */
    public int getConfigInt(String configName) {
        CacheRecord cacheRecord = getEntry(configName);
        if (cacheRecord != null && cacheRecord.extras != null) {
            return cacheRecord.extras.optInt(HexDecryptUtils.decrypt(new byte[]{}, 76));
        }
        return 0;
    }

    /**
     * Returns an empty string when the record, extras or field is missing.
     */
    public String getConfigString(String configName) {
        CacheRecord cacheRecord = getEntry(configName);
        if (cacheRecord != null && cacheRecord.extras != null) {
            return cacheRecord.extras.optString(HexDecryptUtils.decrypt(new byte[]{}, 104));
        }
        return "";
    }

    /**
     * Returns an empty string only when no record exists; an existing record with no data returns
     * null.
     */
    public String getRawConfig(String configName) {
        CacheRecord cacheRecord = getEntry(configName);
        if (cacheRecord != null) {
            return cacheRecord.data;
        }
        return "";
    }

    /**
     * Returns the cached record after reloading it if absent or dirty. A failed reload is logged
     * and the stale record, or null, is returned.
     */
    public CacheRecord getEntry(String configName) {
        Logger2.info(HexDecryptUtils.decrypt(new byte[]{}, 247),
                Base64DecryptUtils.decrypt(new byte[]{}, 88) + configName);
        if (TextUtils.isEmpty(configName)) {
            return null;
        }
        Logger2.info(HexDecryptUtils.decrypt(new byte[]{}, 183),
                Base64DecryptUtils.decrypt(new byte[]{}, 210) + dirtyKeys
                        + Base64DecryptUtils.decrypt(new byte[]{}, 183) + configCache.get(configName));
        try {
            if (configCache.get(configName) == null ||
                    (dirtyKeys.containsKey(configName) &&
                            dirtyKeys.get(configName))) {
                loadConfig(configName);
            }
        } catch (Exception e) {
            Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 133),
                    HexDecryptUtils.decrypt(new byte[]{}, 57) + e.getMessage());
        }
        // Read again after loadConfig, because the load may have replaced the record.
        return configCache.get(configName);
    }

    /**
     * Returns 100 for an empty name or when no record can be loaded. Otherwise it returns the
     * item's integer value, or the record's sampleRate when that value is missing.
     */
    public long getIntervalMillis(String configName, String configValueName) {
        if (TextUtils.isEmpty(configName)) {
            return 100;
        }
        try {
            // Only reloads when the key is not cached; a dirty key is reloaded inside getIntConfig
            // through findConfigItem.
            if (configCache.get(configName) == null) {
                loadConfig(configName);
            }
            if (configCache.get(configName) != null) {
                // Here configValueName is the item name and the value field is fixed. A stored
                // value of -1 cannot be told apart from a missing one.
                int intConfig = getIntConfig(configName, configValueName,
                        Base64DecryptUtils.decrypt(new byte[]{}, 221), -1);
                // -1 means the item has no value of its own; the record's value is used then
                if (intConfig == -1) {
                    CacheRecord cacheRecord = configCache.get(configName);
                    if (cacheRecord != null) {
                        Logger2.info(HexDecryptUtils.decrypt(new byte[]{}, 39),
                                HexDecryptUtils.decrypt(new byte[]{}, 55) + cacheRecord.sampleRate);
                        return cacheRecord.sampleRate;
                    }
                }
                Logger2.info(HexDecryptUtils.decrypt(new byte[]{}, 82),
                        Base64DecryptUtils.decrypt(new byte[]{}, 63) + intConfig);
                return intConfig;
            }
        } catch (Exception e) {
            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 110),
                    Base64DecryptUtils.decrypt(new byte[]{}, 127) + e.toString());
        }
        Logger2.info(HexDecryptUtils.decrypt(new byte[]{}, 79),
                Base64DecryptUtils.decrypt(new byte[]{}, 33));
        return 100;
    }

    /**
     * Returns false unless the record's extras contain the flag; optBoolean also accepts the
     * strings "true" and "false".
     */
    public boolean getBooleanFlag(String configName, String controlFlag) {
        boolean passControl = false;
        try {
            CacheRecord configRecord = getEntry(configName);
            if (configRecord != null &&
                    configRecord.extras != null && configRecord.extras.has(controlFlag)) {
                passControl = configRecord.extras.optBoolean(controlFlag);
            }
        } catch (Exception e) {
            Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 231),
                    HexDecryptUtils.decrypt(new byte[]{}, 160) + e.toString());
        }
        return passControl;
    }

    /**
     * Exposes the private helper to code outside the class that holds an instance.
     */
    public static EventDatabaseHelper getDbHelper(ConfigManager cm) {
        return cm.dbHelper;
    }

    /**
     * Runs the private save on the calling thread; call it from the background thread to keep
     * database work off the caller.
     */
    public static void saveEntriesFor(ConfigManager cm, ArrayList<CacheRecord> localConfig) {
        cm.saveEntries(localConfig);
    }
}
