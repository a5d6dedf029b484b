/*
 * Deletes event rows older than a retention window from the EventCache database and records
 * whether the store is now empty. It locks the database helper, so it does not interleave with
 * other code synchronized on that helper. It computes a midnight cutoff RETENTION_DAYS days back,
 * deletes the matching rows only if a query finds any, then counts the remaining events and
 * reports emptiness to TrackConfig.setStoreEmpty. Errors are logged as warnings.
 */
package com.xiaomi.onetrack.cache;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.config.TrackConfig;
import com.xiaomi.onetrack.util.Logger2;

import java.util.Calendar;

public class OldRecordCleaner implements Runnable {

    public final EventCache database;

    public OldRecordCleaner(EventCache eventCache) {
        database = eventCache;
    }

    @Override
    public void run() {
        synchronized (EventCache.getDbHelper(database)) {
            Cursor cursor = null;
            try {
                SQLiteDatabase sqliteDatabase = EventCache.getDbHelper(database).getWritableDatabase();

                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                // A lenient Calendar rolls negative day values into the previous year. For
                // example, on January 3 with a retention of 7 days, day -4 becomes December 27 of
                // the prior year.
                calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) - EventCache.RETENTION_DAYS);
                // Moves the cutoff to 00:00:00 of that day.
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                long keepTimestamp = calendar.getTimeInMillis();
                String whereClause = Base64DecryptUtils.decrypt(new byte[]{}, 106);
                // The same clause and argument drive both the query and the delete, so both select
                // the same rows.
                String[] whereArgs = new String[]{Long.toString(keepTimestamp)};

                String orderBy = Base64DecryptUtils.decrypt(new byte[]{}, 134);
                cursor = sqliteDatabase.query(HexDecryptUtils.decrypt(new byte[]{}, 95), new String[]{}, whereClause, whereArgs, null, null, orderBy);
                // The query serves only as an existence check: the delete runs when at least one
                // row matches, and the deleted count is logged.
                if (cursor.getCount() != 0) {
                    int deleted = sqliteDatabase.delete(HexDecryptUtils.decrypt(new byte[]{}, 17), whereClause, whereArgs);
                    Logger2.info(HexDecryptUtils.decrypt(new byte[]{92,42,79,33,85,24,121,23,118,17,116,6 }, 25), Base64DecryptUtils.decrypt(new byte[]{}, 8) + deleted);
                }
                // Runs after any delete, so setStoreEmpty reflects the rows that remain.
                long count = EventCache.getInstance().count();
                TrackConfig.setStoreEmpty(count == 0);
                Logger2.info(HexDecryptUtils.decrypt(new byte[]{}, 29), Base64DecryptUtils.decrypt(new byte[]{}, 97) + count);
            } catch (Exception e) {
                Logger2.warn(HexDecryptUtils.decrypt(new byte[]{}, 68), HexDecryptUtils.decrypt(new byte[]{}, 233) + e);
            } finally {
                // The cursor stays null if the query threw, which is why it is checked before
                // closing.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }
}
