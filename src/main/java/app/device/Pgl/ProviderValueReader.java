/*
 * Reads one string value from a content provider. readValue queries a URI obtained from
 * Dispatcher.call, takes the first row and returns the column named by another Dispatcher.call
 * result. A lazily created singleton holds the context. prefetch runs the same read on
 * TaskExecutor and discards its result.
 */
package app.device.Pgl;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import app.cache.file.notify.ExecutorHolder.TaskExecutor;

public class ProviderValueReader {
    private static ProviderValueReader instance;

    public final Context context;

    /**
     * The context passed on the first call is kept; the contexts of later callers are ignored.
     */
    public static synchronized ProviderValueReader getInstance(Context context) {
        if (instance == null) {
            instance = new ProviderValueReader(context);
        }
        return instance;
    }

    /**
     * Queries the provider ahead, off the caller's thread, so that it is up when the value is read.
     */
    public void prefetch() {
        TaskExecutor.getInstance().post(this::readValue);
    }

    public ProviderValueReader(Context context) {
        this.context = context;
    }

    public String readValue() {
        Uri uri = Uri.parse((String) Dispatcher.call(16777217, 0, 0L, "", new byte[0]));
        ContentResolver contentResolver = context.getContentResolver();
        String val = null;
        // The query runs outside the try, so a throwable from it reaches the caller; only failures
        // while reading the row are caught.
        Cursor cursor = contentResolver.query(uri, null, null, null, null);
        try {
            // A null cursor or a cursor with no rows gives null.
            if (cursor != null && cursor.moveToNext()) {
                val = cursor.getString(cursor.getColumnIndex((String) Dispatcher.call(16777217, 0, 0L, "", new byte[0])));
            }
            return val;
        } catch (Throwable t) {
            Dispatcher.call(16777217, 0, 0L, "", new byte[0]);
            return val;
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Throwable ignored) {
                }
            }
        }
    }
}
