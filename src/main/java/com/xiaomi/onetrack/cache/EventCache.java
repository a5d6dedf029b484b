/*
 * Keeps event payloads in a local SQLite table as encrypted blobs, hands them back in size-limited
 * batches for upload, and deletes the uploaded rows by id. A lazily created singleton owns one
 * DatabaseHelper. saveAsync posts a task to a background thread, and that task reaches
 * insertRecord through insertEvent. queryEvents reads rows in order, and deleteByIds removes them
 * once they have been sent. Inserts and deletes both lock the shared helper and both update the
 * store-empty flag in TrackConfig. Creating the instance posts an old-record cleanup task, and
 * init registers a broadcast receiver.
 */
package com.xiaomi.onetrack.cache;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteBlobTooBigException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.config.TrackConfig;
import com.xiaomi.onetrack.crypto.AesCipher;
import com.xiaomi.onetrack.crypto.CodecUtils;
import com.xiaomi.onetrack.crypto.HashUtils;
import com.xiaomi.onetrack.event2.AppContext;
import com.xiaomi.onetrack.event2.EventPayload;
import com.xiaomi.onetrack.util.ConfigStore;
import com.xiaomi.onetrack.util.Logger2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventCache {

    private static final String LOG_TAG = Base64DecryptUtils.decrypt(new byte[]{}, 148);

    private static final String TABLE_NAME = Base64DecryptUtils.decrypt(new byte[]{}, 128);

    private static final boolean ENABLED = false;

    private static final int EXPIRE_SECONDS = 300;
    /**
     * queryEvents stops adding rows once the summed length of the decrypted strings reaches this,
     * 300 * 1024 = 307200 characters; it counts chars, not encoded bytes.
     */
    private static final int MAX_BATCH_BYTES = 300 * 1024;
    /**
     * insertRecord drops any payload whose encrypted form is longer than 200 * 1024 = 204800
     * bytes.
     */
    private static final int MAX_BLOB_BYTES = 200 * 1024;
    /**
     * One receiver object is shared by every registration that init makes.
     */
    private static BroadcastReceiver receiver = new EventProcessor();

    private static EventCache instance;
    /**
     * Besides opening the database, this helper is the monitor that insertRecord and deleteByIds
     * lock, so their writes never interleave.
     */
    private DatabaseHelper dbHelper;
    static final int RETENTION_DAYS = 7;

    /**
     * Uses the global app context rather than one passed to init, and starts the background
     * cleanup as soon as the helper exists.
     */
    private EventCache() {
        Context context = AppContext.getContext();
        dbHelper = new DatabaseHelper(context);
        initAsync();
    }

    /**
     * Static accessor that lets code holding the instance reach the private helper.
     */
    public static DatabaseHelper getDbHelper(EventCache eventCache) {
        return eventCache.dbHelper;
    }

    /**
     * Both actions go on one filter, so a single receiver handles either broadcast.
     */
    private static void registerReceiver(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Base64DecryptUtils.decrypt(new byte[]{}, 229));
        filter.addAction(HexDecryptUtils.decrypt(new byte[]{}, 90));
        context.registerReceiver(receiver, filter);
    }

    /**
     * A null where clause deletes every row; failures are only printed and never thrown.
     */
    private void clearAll() {
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.delete(Base64DecryptUtils.decrypt(new byte[]{}, 97), null, null);
            Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 131),
                    Base64DecryptUtils.decrypt(new byte[]{}, 5));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Counts rows through the readable database and does not take the dbHelper lock.
     */
    public long count() {
        return DatabaseUtils.queryNumEntries(dbHelper.getReadableDatabase(), Base64DecryptUtils.decrypt(new byte[]{}, 59));
    }

    /**
     * Static bridge that lets a posted task call the private insertRecord.
     */
    public static void insertEvent(EventCache eventCache, EventPayload eventPayload) {
        eventCache.insertRecord(eventPayload);
    }

    /**
     * First use goes through init, so it also registers the broadcast receiver.
     */
    public static EventCache getInstance() {
        if (instance == null) {
            init(AppContext.getContext());
        }
        return instance;

    }

    /**
     * Runs on the background thread under the helper lock; invalid payloads are logged and skipped
     * without touching the database.
     */
    private void insertRecord(EventPayload data) {
        synchronized (dbHelper) {
            if (!data.isValid()) {
                Logger2.warn(Base64DecryptUtils.decrypt(new byte[]{}, 103), Base64DecryptUtils.decrypt(new byte[]{}, 98) + data.getName());
                return;
            }
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(Base64DecryptUtils.decrypt(new byte[]{}, 176), data.getSessionId());
            values.put(Base64DecryptUtils.decrypt(new byte[]{}, 46), data.getSource());
            values.put(HexDecryptUtils.decrypt(new byte[]{}, 185), data.getName());
            values.put(Base64DecryptUtils.decrypt(new byte[]{}, 124), Integer.valueOf(data.getPriority()));
            // Insert time is stored in epoch milliseconds.
            values.put(Base64DecryptUtils.decrypt(new byte[]{}, 69), Long.valueOf(System.currentTimeMillis()));
            // Only the extras JSON text is encrypted; session, source, name and priority stay
            // plain columns.
            byte[] encrypt = encrypt(data.getExtras().toString());
            // Oversized payloads are dropped instead of stored
            if (encrypt.length > MAX_BLOB_BYTES) {
                Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 190), Base64DecryptUtils.decrypt(new byte[]{}, 247));
                return;
            }
            values.put(Base64DecryptUtils.decrypt(new byte[]{}, 137), encrypt);
            // SQLiteDatabase.insert returns -1 on failure instead of throwing, so the id is
            // checked below.
            long insert = db.insert(HexDecryptUtils.decrypt(new byte[]{}, 255), null, values);
            Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 130), Base64DecryptUtils.decrypt(new byte[]{}, 88) + insert);
            if (insert != -1) {
                // The row count costs an extra query, so it is only run when debug logging is on.
                if (Logger2.debugEnabled) {
                    Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 109), Base64DecryptUtils.decrypt(new byte[]{}, 207) + count());
                }
                long currentTimeMillis = System.currentTimeMillis();
                // Inserting one particular event name also records its time in ConfigStore.
                if (Base64DecryptUtils.decrypt(new byte[]{}, 10).equals(data.getName())) {
                    ConfigStore.updateEventTime(currentTimeMillis);
                }
                // Any successful insert means the store now has data to upload.
                TrackConfig.setStoreEmpty(false);
            }
        }
    }

    /**
     * Double-checked locking creates the singleton once, even if several threads call init at the
     * same time.
     */
    public static void init(Context context) {
        if (instance == null) {
            synchronized (EventCache.class) {
                if (instance == null) {
                    instance = new EventCache();
                }
            }
        }
        // Registration sits outside the null check, so it runs on every call to init, not only the
        // first.
        registerReceiver(context);
    }

    /**
     * The lock only covers posting the task; the database write happens later on the background
     * thread.
     */
    public synchronized void saveAsync(EventPayload eventPayload) {
        SilentBackgroundThread.post(new EventSaveTask(this, eventPayload));
    }

    /**
     * The argument is a threshold compared with each row's size column. Example: with cursor 2, a
     * first row of size 3 returns null at once. A first row of size 1 starts a batch that grows
     * until the text length reaches 307200 or the rows run out.
     */
    public UploadRecord queryEvents(int cursor) {
        Cursor c = null;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            c = db.query(HexDecryptUtils.decrypt(new byte[]{}, 226), null, null, null, null, null, Base64DecryptUtils.decrypt(new byte[]{}, 52));
            int idx_id = c.getColumnIndex(HexDecryptUtils.decrypt(new byte[]{}, 234));
            int idx_type = c.getColumnIndex(HexDecryptUtils.decrypt(new byte[]{}, 136));
            c.getColumnIndex(HexDecryptUtils.decrypt(new byte[]{}, 233));
            c.getColumnIndex(Base64DecryptUtils.decrypt(new byte[]{}, 20));
            int idx_size = c.getColumnIndex(HexDecryptUtils.decrypt(new byte[]{}, 11));
            int idx_data = c.getColumnIndex(HexDecryptUtils.decrypt(new byte[]{}, 204));
            int idx_created = c.getColumnIndex(HexDecryptUtils.decrypt(new byte[]{}, 177));
            JSONArray dataArray = new JSONArray();
            ArrayList<Long> ids = new ArrayList<>();
            boolean isFirst = true;
            int count = 0;
            int totalSize = 0;
            while (c.moveToNext()) {
                long currentId = c.getLong(idx_id);
                c.getLong(idx_created);
                c.getString(idx_type);
                byte[] dataBlob = c.getBlob(idx_data);
                // Rows without a blob give a null string here.
                String dataStr = dataBlob != null ? decrypt(dataBlob) : null;
                // Only the first row decides whether anything at or below the limit is available
                if (isFirst) {
                    int currentSize = c.getInt(idx_size);
                    if (currentSize > cursor) {
                        Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 192), HexDecryptUtils.decrypt(new byte[]{}, 215) + cursor + HexDecryptUtils.decrypt(new byte[]{}, 31) + currentSize);
                        return null;
                    }
                    isFirst = false;
                }
                // A parse failure is thrown from outside the inner try, so the outer catch gets it
                // and the method returns null.
                JSONObject object = new JSONObject(dataStr);
                try {
                    dataArray.put(object);
                    ids.add(currentId);
                    count ++;
                } catch (Exception e) {
                    Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 215),
                            Base64DecryptUtils.decrypt(new byte[]{}, 76), e);
                }
                totalSize += dataStr.length();
                // The row that crosses the limit is still in the batch; the loop stops after
                // adding it.
                if (totalSize >= MAX_BATCH_BYTES) {
                    Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 188), Base64DecryptUtils.decrypt(new byte[]{}, 115) + totalSize);
                    break;
                }
            }
            // No collected rows, as with an empty table, falls through to return null.
            if (ids.size() > 0) {
                boolean hasMore;
                // If the loop ran out of rows, hasMore is set to true. After a break, the cursor
                // still points at the last row added, so its size is compared with the threshold.
                if (c.isAfterLast()) {
                    Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 254), Base64DecryptUtils.decrypt(new byte[]{}, 195));
                    hasMore = true;
                } else {
                    hasMore = c.getInt(idx_size) > cursor;
                }
                return new UploadRecord(dataArray, count, ids, hasMore);
            }
        } catch (SQLiteBlobTooBigException e) {
            Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 109),
                    HexDecryptUtils.decrypt(new byte[]{}, 80), e);
            clearAll();
        } catch (Exception e2) {
            Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 135), "", e2);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return null;
    }

    /**
     * Posts the old-record cleaner to the same background thread that saveAsync uses.
     */
    public void initAsync() {
        SilentBackgroundThread.post(new OldRecordCleaner(this));
    }

    /**
     * Deletes the given row ids under the helper lock and returns how many were removed. It
     * returns 0 for null or empty input and also when the delete throws.
     */
    public int deleteByIds(ArrayList<Long> ids) {
        synchronized (dbHelper) {
            int deletedCount = 0;
            if (ids != null && ids.size() != 0) {
                try {
                    SQLiteDatabase db = dbHelper.getWritableDatabase();
                    // This only sizes the builder, and it grows if later ids are longer. Example:
                    // ids 100, 101, 102 give (3 + 1) * 3 + 16 = 28.
                    int builderLength = (Long.toString(ids.get(0)).length() + 1) * ids.size() + 16;
                    StringBuilder builder = new StringBuilder(builderLength);
                    // The where clause is built from an opening piece holding the first id, one
                    // separator plus id for each later id, and a closing piece.
                    builder.append(Base64DecryptUtils.decrypt(new byte[]{}, 114) + HexDecryptUtils.decrypt(new byte[]{}, 142) + ids.get(0));
                    int size = ids.size();
                    for (int i = 1; i < size; i++) {
                        builder.append(HexDecryptUtils.decrypt(new byte[]{}, 56) + ids.get(i));
                    }
                    builder.append(HexDecryptUtils.decrypt(new byte[]{}, 226));
                    deletedCount = db.delete(Base64DecryptUtils.decrypt(new byte[]{}, 170), builder.toString(), null);
                    byte[] bytes = new byte[12];
                    bytes[0] = -5;
                    bytes[1] = -115;
                    bytes[2] = -24;
                    bytes[3] = -122;
                    bytes[4] = -14;
                    bytes[5] = -65;
                    bytes[6] = -34;
                    bytes[7] = -80;
                    bytes[8] = -47;
                    bytes[9] = -74;
                    bytes[10] = -45;
                    bytes[11] = -95;
                    Logger2.debug(HexDecryptUtils.decrypt(bytes, 190), HexDecryptUtils.decrypt(new byte[]{}, 198) + deletedCount);
                    // The table is recounted after the delete so the store-empty flag matches what
                    // remains.
                    long count = getInstance().count();
                    TrackConfig.setStoreEmpty(count == 0);
                    Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 0), Base64DecryptUtils.decrypt(new byte[]{}, 185) + count);
                    return deletedCount;
                } catch (Exception e) {
                    Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 55),
                            Base64DecryptUtils.decrypt(new byte[]{}, 158) + e);
                }
                return 0;
            }
            return 0;
        }
    }

    /**
     * The key is the hex form of the shared key material, so encrypt and decrypt always derive the
     * same key.
     */
    public static byte[] encrypt(String input) {
        String key = HashUtils.toHex(CodecUtils.getKeyMaterial(), true);
        // getBytes uses the platform default charset, and decrypt rebuilds the string with new
        // String, which uses that same default.
        return AesCipher.encrypt(input.getBytes(), key.getBytes());
    }

    public static String decrypt(byte[] bytes) {
        byte[] data = AesCipher.decrypt(bytes, HashUtils.toHex(CodecUtils.getKeyMaterial(), true).getBytes());
        return new String(data);

    }


    /**
     * Opens the event database at schema version 1, and onCreate runs one stored statement.
     * onUpgrade is empty, so raising the version would not change the table.
     */
    public static class DatabaseHelper extends
            SQLiteOpenHelper {

        private static final String DATABASE_FILE = null;
        private static final int DATABASE_VERSION = 1;

        public static final String COLUMN_ID = null;
        public static final String COLUMN_TIMESTAMP = null;
        public static final String COLUMN_TYPE = null;
        public static final String COLUMN_DATA = null;
        public static final String COLUMN_SIZE = null;
        public static final String COLUMN_FLAG = null;
        public static final String COLUMN_CREATED = null;
        public static final String COLUMN_STATE = null;
        public static final String COLUMN_EXTRA = null;

        public DatabaseHelper(Context context) {
            super(context, HexDecryptUtils.decrypt(new byte[]{}, 205), null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            String sql = Base64DecryptUtils.decrypt(new byte[]{}, 72);
            db.execSQL(sql);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion,
                              int newVersion) {

        }
    }

}
