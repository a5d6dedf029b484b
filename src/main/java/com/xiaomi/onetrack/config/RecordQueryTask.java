/*
 * A Callable that looks up one cached row by key and returns it as a CacheRecord. It queries the
 * store's database with the key as the only selection argument, reads the first matching row, and
 * builds the sample rate from the row's extras JSON. Any exception during the query or parsing is
 * logged and gives null rather than reaching the caller, and the cursor is closed on every path.
 */
package com.xiaomi.onetrack.config;

import android.database.Cursor;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.util.Logger2;

import java.util.concurrent.Callable;

import org.json.JSONObject;

public class RecordQueryTask implements Callable<CacheRecord> {
    public final String key;
    public final ConfigManager store;
    public RecordQueryTask(ConfigManager store, String key) {
        this.store = store;
        this.key = key;
    }

    public CacheRecord query() throws Exception {
        Cursor cursor = null;
        CacheRecord record = null;
        boolean failed = false;

        try {
            try {
                String selection = Base64DecryptUtils.decrypt(new byte[]{},194);
                String tableName = Base64DecryptUtils.decrypt(new byte[]{},245);
                cursor = ConfigManager.getDbHelper(store).getWritableDatabase().query(tableName,
                        null, selection,
                        new String[]{key},
                        null,
                        null,
                        null);

                String keyColumn = Base64DecryptUtils.decrypt(new byte[]{},161);
                int keyIndex = cursor.getColumnIndex(keyColumn);
                String extraColumn = HexDecryptUtils.decrypt(new byte[]{},243);
                int extraIndex = cursor.getColumnIndex(extraColumn);
                String dataColumn = Base64DecryptUtils.decrypt(new byte[]{},13);
                int dataIndex = cursor.getColumnIndex(dataColumn);
                String timestampColumn = HexDecryptUtils.decrypt(new byte[]{},197);
                int timestampIndex = cursor.getColumnIndex(timestampColumn);

                // The loop breaks after the first row, so at most one record is built. If no row
                // matches, the loop never runs and null is returned.
                while (cursor.moveToNext()) {
                    record = new CacheRecord();
                    record.key = cursor.getString(keyIndex);
                    String extras = cursor.getString(extraIndex);
                    // An empty or null extras column leaves record.extras null, and that null is
                    // what is passed on to getSampleRate.
                    if (!TextUtils.isEmpty(extras)) {
                        record.extras = new JSONObject(extras);
                    }
                    record.sampleRate = ConfigManager.getSampleRate(record.extras);
                    record.data = cursor.getString(dataIndex);
                    record.timestamp = cursor.getLong(timestampIndex);
                    break;
                }
            } catch (Exception e) {
                // The record is cleared here because a parse failure, for example bad extras JSON,
                // can happen after the record object was created. A half-filled record is never
                // returned.
                failed = true;
                record = null;
                String errorTag = HexDecryptUtils.decrypt(new byte[]{},84);
                Logger2.log(errorTag, e.getMessage());
            }
        } catch (Throwable t) {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception ee) {
                    String closeTag = Base64DecryptUtils.decrypt(new byte[]{},213);
                    String closeMessage = HexDecryptUtils.decrypt(new byte[]{},82);
                    Logger2.log(closeTag, closeMessage);
                }
            }
            throw t;
        }

        // On the normal path the cursor is closed exactly once, here, after the result has been
        // decided.
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Exception ee) {
                // each outcome reports a failed close with its own message
                if (failed) {
                    Logger2.log(HexDecryptUtils.decrypt(new byte[]{},127),
                            HexDecryptUtils.decrypt(new byte[]{},98));
                } else if (record != null) {
                    Logger2.log(HexDecryptUtils.decrypt(new byte[]{},107),
                            HexDecryptUtils.decrypt(new byte[]{},233));
                } else {
                    Logger2.log(HexDecryptUtils.decrypt(new byte[]{},132),
                            Base64DecryptUtils.decrypt(new byte[]{},168));
                }
            }
        }
        return record;
    }

    /**
     * Delegating to query lets the task be submitted to an executor and returned as a Future.
     */
    @Override
    public CacheRecord call() throws Exception {
        return query();
    }
}
