/*
 * SQLite open helper for an on-device database at schema version 1. The constructor names the
 * database file and passes no cursor factory. On first creation, onCreate runs a single creation
 * statement and writes a debug log line.
 */
package com.xiaomi.onetrack.config;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class EventDatabaseHelper extends SQLiteOpenHelper {
    public static final String COLUMN_DATA = null;
    public static final String COLUMN_EXTRA = null;
    public static final String COLUMN_ID = null;
    public static final String COLUMN_PRIORITY = null;
    public static final String COLUMN_STATUS = null;
    public static final String COLUMN_TIME = null;
    public static final String COLUMN_TYPE = null;
    public static final String TABLE_EVENTS = null;
    private static final String CREATE_TABLE_SQL = null;
    private static final int DB_VERSION = 1;

    public EventDatabaseHelper(Context context) {
        // The version is given as the literal 1, equal to DB_VERSION. SQLiteOpenHelper calls
        // onCreate only when the file does not yet exist, and calls onUpgrade when this number
        // rises.
        super(context, HexDecryptUtils.decrypt(new byte[0], 119), null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase sQLiteDatabase) {
        // Runs lazily on the first getReadableDatabase or getWritableDatabase call against a fresh
        // database file.
        sQLiteDatabase.execSQL(HexDecryptUtils.decrypt(new byte[0], 116));
        Log.d(Base64DecryptUtils.decrypt(new byte[0], 153), HexDecryptUtils.decrypt(new byte[0], 194));
    }

    @Override
    public void onUpgrade(SQLiteDatabase sQLiteDatabase, int i, int i2) {
    }
}
