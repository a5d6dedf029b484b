/*
 * Stores tracking events in one SQLite table behind a process-wide singleton and hands them out in
 * batches that respect a per-record retry backoff. Events come in directly through insertRecord
 * (reached through the static insertEvent) or later, by posting an InsertEventTask to
 * BackgroundRunner. loadEvents reads rows in query order, keeps those that pass isIntervalElapsed,
 * and returns at most 100 in an EventBatch. deleteByIds and updateStatus then act on record ids
 * supplied by the caller. The methods that read or change rows, apart from getRecordCount and
 * clearTable, lock on the shared DatabaseHelper, so their reads, writes and cleanups never
 * overlap.
 */
package com.xiaomi.onetrack.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteBlobTooBigException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.config.TrackConfig;
import com.xiaomi.onetrack.schedule.EventBatch;
import com.xiaomi.onetrack.database.executor.BackgroundRunner;
import com.xiaomi.onetrack.database.model.EventRecord;
import com.xiaomi.onetrack.event2.AppContext;
import com.xiaomi.onetrack.event2.EventPayload;
import com.xiaomi.onetrack.util.Logger2;

import java.util.ArrayList;

public class EventDatabase {
    /**
     * Retry counts at or above this value are never eligible in isIntervalElapsed, so only counts
     * 1 to 3 reach TrackConfig.getTimeout, with indexes 0 to 2.
     */
    private static final int MAX_AGE_LEVELS = 4;
    /**
     * Upper bound on the records loadEvents puts in one batch; rows skipped for backoff do not
     * count toward it.
     */
    private static final int MAX_BATCH_SIZE = 100;
    private static final int MAX_CACHE_BYTES = 200 * 1024;
    private static final int MAX_ROWS = 300;
    static final int RETENTION_DAYS = 7;
    private static final String TABLE_NAME = null;
    private static final String TAG = null;
    /**
     * Created at most once by init; getInstance calls init on first use.
     */
    private static EventDatabase INSTANCE = null;
    /**
     * Serves both as the open helper and as the monitor that the synchronized blocks below lock
     * on.
     */
    private final DatabaseHelper dbHelper;

    /**
     * Static route to the private insertRecord; returns the new row id, or -1 when the record is
     * invalid or the insert fails.
     */
    public static long insertEvent(EventDatabase eventDatabase, EventRecord eventRecord) {
        return eventDatabase.insertRecord(eventRecord);
    }

    /**
     * Deletes every row, because the where clause is null, and swallows any error. It takes no
     * lock itself and is only called from loadEvents while that lock is held.
     */
    private void clearTable() {
        try {
            this.dbHelper.getWritableDatabase().delete(HexDecryptUtils.decrypt(new byte[]{}, 203), null, null);
            Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 139), HexDecryptUtils.decrypt(new byte[]{}, 134));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null on any failure, so callers must check for null before reading the batch.
     */
    public EventBatch loadEvents() {
        synchronized (this.dbHelper) {
            Cursor cursor = null;
            try {
                SQLiteDatabase readableDatabase = this.dbHelper.getReadableDatabase();
                String tableName = HexDecryptUtils.decrypt(new byte[]{}, 221);
                String orderBy = Base64DecryptUtils.decrypt(new byte[]{}, 139);
                // The query has no where clause, so the backoff filtering happens in Java, row by
                // row, in the order the query returns.
                cursor = readableDatabase.query(tableName, null, null, null, null, null, orderBy);
                int idColumn = cursor.getColumnIndex(Base64DecryptUtils.decrypt(new byte[]{}, 211));
                cursor.getColumnIndex(HexDecryptUtils.decrypt(new byte[]{}, 188));
                cursor.getColumnIndex(HexDecryptUtils.decrypt(new byte[]{}, 107));
                cursor.getColumnIndex(Base64DecryptUtils.decrypt(new byte[]{}, 0));
                int timeColumn = cursor.getColumnIndex(HexDecryptUtils.decrypt(new byte[]{}, 100));
                int dataColumn = cursor.getColumnIndex(HexDecryptUtils.decrypt(new byte[]{}, 220));
                byte[] retryColumnName = new byte[10];
                retryColumnName[0] = 90;
                retryColumnName[1] = 63;
                retryColumnName[2] = 81;
                retryColumnName[3] = 53;
                retryColumnName[4] = 106;
                retryColumnName[5] = 9;
                retryColumnName[6] = 102;
                retryColumnName[7] = 19;
                retryColumnName[8] = 125;
                retryColumnName[9] = 9;
                // Index of the column that the loop reads as each row's retry count.
                int retryColumn = cursor.getColumnIndex(HexDecryptUtils.decrypt(retryColumnName, 41));
                ArrayList<EventRecord> records = new ArrayList<>();
                // Read once, so every row in the batch is judged against the same moment.
                long now = System.currentTimeMillis();
                int count = 0;
                // Example: with 150 eligible rows the loop stops on the 100th, and with 120 rows
                // of which 30 fail the backoff check it returns the other 90.
                while (cursor.moveToNext()) {
                    int retryCount = cursor.getInt(retryColumn);
                    long timestamp = cursor.getLong(timeColumn);
                    // Skip records whose retry interval has not elapsed yet
                    if (!isIntervalElapsed(now, timestamp, retryCount)) {
                        continue;
                    }
                    int id = cursor.getInt(idColumn);
                    String data = cursor.getString(dataColumn);
                    EventRecord eventRecord = new EventRecord();
                    eventRecord.setUrl(data);
                    eventRecord.setId(id);
                    eventRecord.setTimestamp(timestamp);
                    eventRecord.setRetryCount(retryCount);
                    records.add(eventRecord);
                    count++;
                    // The break leaves the cursor on the last row taken rather than past the end,
                    // which the isAfterLast check below relies on.
                    if (count >= MAX_BATCH_SIZE) {
                        break;
                    }
                }
                // Stays true when no record was collected, even if some rows were skipped for
                // backoff.
                boolean reachedEnd = true;
                if (records.size() > 0) {
                    byte[] logTag = new byte[25];
                    logTag[0] = 79;
                    logTag[1] = 86;
                    logTag[2] = 48;
                    logTag[3] = 81;
                    logTag[4] = 102;
                    logTag[5] = 120;
                    logTag[6] = 70;
                    logTag[7] = 52;
                    logTag[8] = 68;
                    logTag[9] = 71;
                    logTag[10] = 77;
                    logTag[11] = 82;
                    logTag[12] = 88;
                    logTag[13] = 68;
                    logTag[14] = 49;
                    logTag[15] = 84;
                    logTag[16] = 77;
                    logTag[17] = 108;
                    logTag[18] = 85;
                    logTag[19] = 119;
                    logTag[20] = 81;
                    logTag[21] = 103;
                    logTag[22] = 61;
                    logTag[23] = 61;
                    logTag[24] = 10;
                    Logger2.debug(Base64DecryptUtils.decrypt(logTag, 120), HexDecryptUtils.decrypt(new byte[]{}, 184) + records.size());
                    // The cursor is only after the last row if the loop used up every row. After a
                    // break at 100 it is not, so reachedEnd becomes false even when exactly 100
                    // rows existed and none remain.
                    if (cursor.isAfterLast()) {
                        Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 226), Base64DecryptUtils.decrypt(new byte[]{}, 226));
                    } else {
                        reachedEnd = false;
                    }
                }
                return new EventBatch(count, records, reachedEnd);
            } catch (SQLiteBlobTooBigException e) {
                Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 4), Base64DecryptUtils.decrypt(new byte[]{}, 119), e);
                clearTable();
                return null;
            } catch (Exception e) {
                Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 10), "", e);
                return null;
            } finally {
                // Runs on every path, including the returns inside the catch blocks, so the cursor
                // is never left open.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    /**
     * The query and the delete share one selection and argument array, so they match the same
     * rows. The delete only runs when the query found at least one row.
     */
    public void deleteOldRecords() {
        synchronized (this.dbHelper) {
            Cursor cursor = null;
            try {
                SQLiteDatabase writableDatabase = this.dbHelper.getWritableDatabase();
                String selection = HexDecryptUtils.decrypt(new byte[]{}, 102);
                // This single argument fills the placeholder in the selection string for both the
                // query and the delete.
                String[] selectionArgs = {Long.toString(4L)};
                cursor = writableDatabase.query(HexDecryptUtils.decrypt(new byte[]{}, 190), new String[]{}, selection, selectionArgs, null, null, Base64DecryptUtils.decrypt(new byte[]{}, 48));
                if (cursor.getCount() != 0) {
                    int deleted = writableDatabase.delete(Base64DecryptUtils.decrypt(new byte[]{}, 80), selection, selectionArgs);
                    byte[] logTag = new byte[16];
                    logTag[0] = -62;
                    logTag[1] = -90;
                    logTag[2] = -21;
                    logTag[3] = -124;
                    logTag[4] = -22;
                    logTag[5] = -125;
                    logTag[6] = -9;
                    logTag[7] = -104;
                    logTag[8] = -22;
                    logTag[9] = -89;
                    logTag[10] = -58;
                    logTag[11] = -88;
                    logTag[12] = -55;
                    logTag[13] = -82;
                    logTag[14] = -53;
                    logTag[15] = -71;
                    Logger2.debug(HexDecryptUtils.decrypt(logTag, 131), Base64DecryptUtils.decrypt(new byte[]{}, 140) + deleted);
                }
                // The count query runs only when debug logging is on, so normal runs skip the
                // extra COUNT.
                if (Logger2.debugEnabled) {
                    Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 206), HexDecryptUtils.decrypt(new byte[]{}, 64) + getRecordCount());
                }
            } catch (Exception e) {
                // Errors are logged and swallowed; the caller gets no signal that nothing was
                // deleted.
                Logger2.info(HexDecryptUtils.decrypt(new byte[]{}, 20), Base64DecryptUtils.decrypt(new byte[]{}, 41) + e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    public long getRecordCount() {
        // DatabaseUtils.queryNumEntries runs a COUNT over the table. This method takes no lock
        // itself; inside this class it is only called from within already-locked blocks.
        return DatabaseUtils.queryNumEntries(this.dbHelper.getReadableDatabase(), Base64DecryptUtils.decrypt(new byte[]{}, 89));
    }

    public static DatabaseHelper getHelper(EventDatabase eventDatabase) {
        // Lets other code reach the helper, either to open the database or to lock on the same
        // monitor.
        return eventDatabase.dbHelper;
    }

    public static EventDatabase getInstance() {
        // init ignores its argument beyond this call: the constructor takes its context from
        // AppContext itself.
        if (INSTANCE == null) {
            init(AppContext.getContext());
        }
        return INSTANCE;
    }

    /**
     * The write happens later, inside the posted task. If posting fails, the error is logged and
     * the event is dropped without telling the caller.
     */
    public void insertAsync(EventPayload eventPayload) {
        try {
            BackgroundRunner.post(new InsertEventTask(this, eventPayload));
        } catch (Throwable e) {
            Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 207), Base64DecryptUtils.decrypt(new byte[]{}, 83) + e.getMessage());
        }
    }

    public static void init(Context context) {
        if (INSTANCE == null) {
            // Double-checked on the class monitor, so threads that call init at the same moment
            // still create only one instance.
            synchronized (EventDatabase.class) {
                if (INSTANCE == null) {
                    INSTANCE = new EventDatabase();
                }
            }
        }
    }

    /**
     * An invalid record returns -1 without opening the database. Any Throwable during the write
     * also returns -1, so callers only ever see a row id or -1.
     */
    private long insertRecord(EventRecord eventRecord) {
        synchronized (this.dbHelper) {
            try {
                if (!eventRecord.isValid()) {
                    Logger2.warn(Base64DecryptUtils.decrypt(new byte[]{}, 251), HexDecryptUtils.decrypt(new byte[]{}, 147) + eventRecord.getContent());
                    return -1L;
                }
                SQLiteDatabase writableDatabase = this.dbHelper.getWritableDatabase();
                ContentValues contentValues = new ContentValues();
                contentValues.put(Base64DecryptUtils.decrypt(new byte[]{}, 49), eventRecord.getExtra());
                contentValues.put(HexDecryptUtils.decrypt(new byte[]{}, 170), eventRecord.getCategory());
                contentValues.put(HexDecryptUtils.decrypt(new byte[]{}, 101), eventRecord.getContent());
                contentValues.put(HexDecryptUtils.decrypt(new byte[]{}, 78), Long.valueOf(eventRecord.getTimestamp()));
                contentValues.put(HexDecryptUtils.decrypt(new byte[]{}, 103), eventRecord.getUrl());
                // SQLiteDatabase.insert reports a failed insert by returning -1 rather than
                // throwing, and that value is passed straight back.
                long insertedRow = writableDatabase.insert(HexDecryptUtils.decrypt(new byte[]{}, 104), null, contentValues);
                Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 73), HexDecryptUtils.decrypt(new byte[]{}, 105) + insertedRow);
                if (Logger2.debugEnabled) {
                    Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 99), HexDecryptUtils.decrypt(new byte[]{}, 197) + getRecordCount());
                }
                return insertedRow;
            } catch (Throwable e) {
                Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 71), HexDecryptUtils.decrypt(new byte[]{}, 56) + e.getMessage());
                return -1L;
            }
        }
    }

    /**
     * Builds one delete statement covering every id. A null or empty list returns 0 without
     * opening the database.
     */
    public int deleteByIds(ArrayList<Integer> ids) {
        synchronized (this.dbHelper) {
            if (ids != null && ids.size() != 0) {
                try {
                    SQLiteDatabase writableDatabase = this.dbHelper.getWritableDatabase();
                    // Capacity is only a sizing hint based on the first id's digit count. For ids
                    // 12, 345 and 7 it is (2 + 1) * 3 + 16 = 25; the builder grows if the ids turn
                    // out longer.
                    StringBuilder sb = new StringBuilder((Long.toString(ids.get(0).intValue()).length() + 1) * ids.size() + 16);
                    sb.append(HexDecryptUtils.decrypt(new byte[]{}, 88));
                    sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 162));
                    // The first id is appended before the loop, so the separator string only goes
                    // between ids. Three ids give first, separator, second, separator, third.
                    sb.append(ids.get(0));
                    int size = ids.size();
                    for (int i = 1; i < size; i++) {
                        sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 104));
                        sb.append(ids.get(i));
                    }
                    sb.append(HexDecryptUtils.decrypt(new byte[]{}, 238));
                    // whereArgs is null because the ids are written straight into the clause as
                    // Integer digits.
                    int deleted = writableDatabase.delete(Base64DecryptUtils.decrypt(new byte[]{}, 231), sb.toString(), null);
                    byte[] logTag = new byte[25];
                    logTag[0] = 100;
                    logTag[1] = 66;
                    logTag[2] = 66;
                    logTag[3] = 100;
                    logTag[4] = 77;
                    logTag[5] = 108;
                    logTag[6] = 119;
                    logTag[7] = 49;
                    logTag[8] = 81;
                    logTag[9] = 83;
                    logTag[10] = 53;
                    logTag[11] = 99;
                    logTag[12] = 69;
                    logTag[13] = 88;
                    logTag[14] = 65;
                    logTag[15] = 101;
                    logTag[16] = 102;
                    logTag[17] = 120;
                    logTag[18] = 104;
                    logTag[19] = 57;
                    logTag[20] = 68;
                    logTag[21] = 119;
                    logTag[22] = 61;
                    logTag[23] = 61;
                    logTag[24] = 10;
                    Logger2.debug(Base64DecryptUtils.decrypt(logTag, 53), Base64DecryptUtils.decrypt(new byte[]{}, 25) + deleted);
                    if (Logger2.debugEnabled) {
                        Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 109), Base64DecryptUtils.decrypt(new byte[]{}, 112) + getRecordCount());
                    }
                    return deleted;
                } catch (Exception e) {
                    // A failure returns 0, the same as an empty list, so callers cannot tell the
                    // two cases apart.
                    Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 65), Base64DecryptUtils.decrypt(new byte[]{}, 88) + e);
                    return 0;
                }
            }
            return 0;
        }
    }

    /**
     * Runs one execSQL per id inside a single transaction, so the updates either all commit or all
     * roll back. Nothing is thrown to the caller; every failure is logged.
     */
    public void updateStatus(ArrayList<Integer> ids) {
        synchronized (this.dbHelper) {
            try {
                if (ids != null && ids.size() > 0) {
                    HexDecryptUtils.decrypt(new byte[]{}, 89);
                    SQLiteDatabase database = null;
                    boolean succeeded;
                    try {
                        try {
                            database = this.dbHelper.getWritableDatabase();
                            // The transaction groups the per-id statements; endTransaction below
                            // commits only if setTransactionSuccessful was reached.
                            database.beginTransaction();
                            for (Integer id : ids) {
                                // Each statement is built by String.format from one template, four
                                // fixed strings and the id.
                                database.execSQL(String.format(Base64DecryptUtils.decrypt(new byte[]{}, 248), Base64DecryptUtils.decrypt(new byte[]{}, 19), HexDecryptUtils.decrypt(new byte[]{}, 115), Base64DecryptUtils.decrypt(new byte[]{}, 157), HexDecryptUtils.decrypt(new byte[]{}, 34), id));
                            }
                            // Reached only if every execSQL succeeded. If any one throws, the
                            // inner catch runs instead, this mark is skipped, and endTransaction
                            // rolls everything back.
                            database.setTransactionSuccessful();
                            succeeded = true;
                        } catch (Exception e) {
                            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 167), Base64DecryptUtils.decrypt(new byte[]{}, 253) + e.getMessage());
                            succeeded = false;
                        }
                    } catch (Throwable e) {
                        if (database != null) {
                            try {
                                database.endTransaction();
                                database.close();
                            } catch (Exception closeError) {
                                Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 180), HexDecryptUtils.decrypt(new byte[]{}, 76) + closeError.getMessage());
                            }
                        }
                        throw e;
                    }
                    // The database stays null only when getWritableDatabase itself failed, so
                    // there is no transaction to end.
                    if (database == null) {
                        return;
                    }
                    try {
                        // Commits or rolls back depending on whether the transaction was marked
                        // successful, then closes the database.
                        database.endTransaction();
                        database.close();
                    } catch (Exception closeError) {
                        // succeeded only selects which message is logged when ending or closing
                        // fails.
                        if (succeeded) {
                            byte[] logTag = new byte[16];
                            logTag[0] = -40;
                            logTag[1] = -68;
                            logTag[2] = -15;
                            logTag[3] = -98;
                            logTag[4] = -16;
                            logTag[5] = -103;
                            logTag[6] = -19;
                            logTag[7] = -126;
                            logTag[8] = -16;
                            logTag[9] = -67;
                            logTag[10] = -36;
                            logTag[11] = -78;
                            logTag[12] = -45;
                            logTag[13] = -76;
                            logTag[14] = -47;
                            logTag[15] = -93;
                            Logger2.error(HexDecryptUtils.decrypt(logTag, 153), Base64DecryptUtils.decrypt(new byte[]{}, 210) + closeError.getMessage());
                        } else {
                            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 31), Base64DecryptUtils.decrypt(new byte[]{}, 26) + closeError.getMessage());
                        }
                    }
                }
            } catch (Throwable e) {
                // The outermost catch, so no failure from this method reaches the caller.
                Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 71), Base64DecryptUtils.decrypt(new byte[]{}, 95) + e.getMessage());
            }
        }
    }

    /**
     * A count of 0 or less is always eligible, and 4 or more never is. For a count of 2, the row's
     * age is compared with TrackConfig.getTimeout(1): if that timeout were 60000 and the row were
     * 90000 ms old, it would pass. The difference is taken as an absolute value, so a timestamp
     * later than now also counts by its distance.
     */
    public boolean isIntervalElapsed(long now, long timestamp, int retryCount) {
        if (retryCount <= 0) {
            return true;
        }
        if (retryCount >= MAX_AGE_LEVELS) {
            return false;
        }
        return Math.abs(now - timestamp) >= TrackConfig.getTimeout(retryCount - 1);
    }

    /**
     * SQLiteOpenHelper opens the file lazily, on the first getReadableDatabase or
     * getWritableDatabase call, and calls onCreate only when the file is new.
     */
    public static class DatabaseHelper extends SQLiteOpenHelper {
        public static final String DATA_COLUMN = null;
        public static final String ID_COLUMN = null;
        public static final String SESSION_COLUMN = null;
        public static final String SOURCE_COLUMN = null;
        public static final String STATUS_COLUMN = null;
        public static final String TIME_COLUMN = null;
        public static final String TYPE_COLUMN = null;
        public static final String VALUE_COLUMN = null;
        public static final String EXTRA_COLUMN = null;
        private static final int DB_VERSION = 1;
        private static final String CREATE_SQL = null;

        public DatabaseHelper(Context context) {
            // The file name comes from the decrypt call, and the schema version is DB_VERSION.
            super(context, Base64DecryptUtils.decrypt(new byte[]{}, 162), null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase database) {
            // Creates the schema with a single statement, once, when the database file is first
            // created.
            database.execSQL(Base64DecryptUtils.decrypt(new byte[]{}, 112));
        }

        @Override
        public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        }
    }

    /**
     * Private, so init is the only way to create an instance. The helper exists before
     * registerCallback, so the posted task can use it.
     */
    private EventDatabase() {
        Context context = AppContext.getContext();
        this.dbHelper = new DatabaseHelper(context);
        registerCallback();
    }

    public void registerCallback() {
        // The OldRecordCleaner task, built with this instance, is handed to BackgroundRunner
        // instead of being run inside the constructor.
        BackgroundRunner.post(new OldRecordCleaner(this));
    }
}
