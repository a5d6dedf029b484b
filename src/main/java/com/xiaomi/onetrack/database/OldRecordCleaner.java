/*
 * Deletes event rows older than a retention cutoff from the database behind EventDatabase, as a
 * Runnable that can be posted to a worker thread. It holds the lock of the helper returned by
 * EventDatabase.getHelper for the whole run, so other code locking that same helper cannot touch
 * the database meanwhile. It computes a start-of-day cutoff, queries for matching rows and deletes
 * them only when the query found any. Exceptions are logged rather than thrown, and the cursor is
 * closed in every case.
 */
package com.xiaomi.onetrack.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.util.Logger2;

import java.util.Calendar;

/**
 * 清理七天之前的数据库记录
 */
public class OldRecordCleaner implements Runnable {
    public final EventDatabase database;

    public OldRecordCleaner(EventDatabase database) {
        this.database = database;
    }

    @Override
    public void run() {
        synchronized (EventDatabase.getHelper(this.database)) {
            Cursor cursor = null;
            try {
                SQLiteDatabase db = EventDatabase.getHelper(this.database).getWritableDatabase();
                Calendar sevenDaysAgo = Calendar.getInstance();
                sevenDaysAgo.setTimeInMillis(System.currentTimeMillis());
                // Setting DAY_OF_YEAR to a value below 1 works because a default Calendar is
                // lenient and rolls into the previous year; for example, day 3 minus 7 gives day
                // -4, which normalizes to late December of the year before.
                sevenDaysAgo.set(Calendar.DAY_OF_YEAR, sevenDaysAgo.get(Calendar.DAY_OF_YEAR) - EventDatabase.RETENTION_DAYS);
                // Zeroing hour, minute and second moves the cutoff to the start of that day, so
                // the cutoff does not depend on the time of day the cleaner runs.
                sevenDaysAgo.set(Calendar.HOUR_OF_DAY, 0);
                sevenDaysAgo.set(Calendar.MINUTE, 0);
                sevenDaysAgo.set(Calendar.SECOND, 0);
                long timeMillis = sevenDaysAgo.getTimeInMillis();
                String whereClause = Base64DecryptUtils.decrypt(new byte[]{}, 180);
                // The cutoff is passed as a bound argument in its decimal millisecond form, and
                // the query and the delete share it with the same where clause, so both select the
                // same rows.
                String[] whereArgs = new String[]{Long.toString(timeMillis)};
                cursor = db.query(HexDecryptUtils.decrypt(new byte[]{}, 164), new String[]{}, whereClause, whereArgs, null, null, Base64DecryptUtils.decrypt(new byte[]{}, 25));
                // The delete and its log line are skipped when the query matched nothing.
                if (cursor.getCount() != 0) {
                    int deletedRows = db.delete(Base64DecryptUtils.decrypt(new byte[]{}, 160), whereClause, whereArgs);
                    byte[] encodedBytes = new byte[16];
                    encodedBytes[0] = -55;
                    encodedBytes[1] = -83;
                    encodedBytes[2] = -32;
                    encodedBytes[3] = -113;
                    encodedBytes[4] = -31;
                    encodedBytes[5] = -120;
                    encodedBytes[6] = -4;
                    encodedBytes[7] = -109;
                    encodedBytes[8] = -31;
                    encodedBytes[9] = -84;
                    encodedBytes[10] = -51;
                    encodedBytes[11] = -93;
                    encodedBytes[12] = -62;
                    encodedBytes[13] = -91;
                    encodedBytes[14] = -64;
                    encodedBytes[15] = -78;
                    Logger2.info(HexDecryptUtils.decrypt(encodedBytes, 136), Base64DecryptUtils.decrypt(new byte[]{}, 39) + deletedRows);
                }
                // The total record count is read only when debug logging is on.
                if (Logger2.debugEnabled) {
                    Logger2.info(HexDecryptUtils.decrypt(new byte[]{}, 230), Base64DecryptUtils.decrypt(new byte[]{}, 179) + this.database.getRecordCount());
                }
            } catch (Exception e) {
                Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 152), HexDecryptUtils.decrypt(new byte[]{}, 67) + e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }
}
