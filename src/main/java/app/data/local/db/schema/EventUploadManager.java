/*
 * Stores analytics events in an SQLite table and posts them as JSON to a URL read from resources.
 * initDatabases must run first because it opens the helper and reads the URL. Without it,
 * uploadStored returns early, while insertEvent, updateEvent and countEvents throw
 * NullPointerException. All network work runs on one single-thread executor, so immediate sends
 * and batch uploads happen one at a time, in submission order. A batch leaves the table only after
 * the server answers 200.
 */
package app.data.local.db.schema;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.xiaomi.onetrack.util.Logger2;
import com.zf.jmpd.mi.R;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.analytics.core.config.DeviceInfo;
import app.stats.cache.StatsCache;

/**
 * The analytics session's local event store (SQLite) and its uploader: stored events go to the
 * analytics server (URL from the setting analytics_upload_url) in batches, and leave the store
 * once the server has taken them.
 */
public class EventUploadManager {
    private static final String TAG = "EventUploadManager";
    private static final String TABLE = "events";
    /**
     * Upper bound on the rows read and posted per upload run. With 250 stored events, one run
     * sends the 100 oldest and the rest wait for later runs.
     */
    private static final int BATCH_SIZE = 100;

    /**
     * Public and non-final; getInstance creates it lazily under the class lock.
     */
    public static EventUploadManager instance;

    /**
     * A single thread serializes the posts and the database reads that go with them.
     */
    private final ExecutorService uploader = Executors.newSingleThreadExecutor();
    private SQLiteOpenHelper store;
    private String uploadUrl;

    public static synchronized EventUploadManager getInstance() {
        if (instance == null) {
            instance = new EventUploadManager();
        }
        return instance;
    }

    /**
     * Only the first call has any effect. The application context is used so the helper doesn't
     * keep an activity alive. The schema is version 1 with an empty onUpgrade, so raising the
     * version leaves the table as it is.
     */
    public synchronized void initDatabases(Context context) {
        if (store == null) {
            uploadUrl = context.getString(R.string.analytics_upload_url);
            store = new SQLiteOpenHelper(context.getApplicationContext(), "analytics_events.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    // The autoincrement id records insertion order, and the upload query sorts by
                    // it.
                    db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                            + " name TEXT NOT NULL, data TEXT NOT NULL, time INTEGER NOT NULL)");
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
    }

    /**
     * getWritableDatabase opens or creates the file on first use, which can block on disk I/O in
     * whatever thread calls it.
     */
    private SQLiteDatabase db() {
        return store.getWritableDatabase();
    }

    private static ContentValues row(String name, String json) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("data", json);
        // The time is when the row is written, so updateEvent replaces both the data and the time.
        values.put("time", System.currentTimeMillis());
        return values;
    }

    public void insertEvent(String name, String json) {
        db().insert(TABLE, null, row(name, json));
    }

    /** Replaces the stored entry of an event, or stores it if there is none. */
    public void updateEvent(String name, String json) {
        // update changes every row with that name, and a row is inserted only when none matched.
        // If recordEvent has stored "level" twice, both rows get the new data.
        if (db().update(TABLE, row(name, json), "name = ?", new String[]{name}) == 0) {
            insertEvent(name, json);
        }
    }

    public int countEvents() {
        // queryNumEntries returns a long, narrowed here to int.
        return (int) DatabaseUtils.queryNumEntries(db(), TABLE);
    }

    /** Sends one event at once; it is stored for the next batch if the server can't take it. */
    public void recordEvent(String name, Map<String, Object> params) {
        // The JSON is built on the caller's thread, so params is read now, before the task runs.
        String json = new JSONObject(params).toString();
        uploader.execute(() -> {
            try {
                // The event's time is taken when the task runs, not when recordEvent was called.
                // If the post fails, the stored copy gets a fresh time from row.
                JSONArray events = new JSONArray().put(event(name, json, System.currentTimeMillis()));
                if (!post(events)) {
                    insertEvent(name, json);
                }
            } catch (JSONException e) {
                Logger2.d(TAG, "event " + name + " not sent: " + e);
            }
        });
    }

    /** Moves the events cached before the session started into the store, then uploads. */
    public void flushEvents() {
        // Migration runs first on the caller's thread, so the old events are in the table before
        // the upload is queued.
        StatsCache.getInstance().migrateOldEvents();
        uploadEvents();
    }

    public void uploadEvents() {
        uploader.execute(this::uploadStored);
    }

    private void uploadStored() {
        // Without initDatabases this returns without uploading, so the periodic schedule does
        // nothing.
        if (store == null) {
            return;
        }
        List<String> ids = new ArrayList<>();
        JSONArray events = new JSONArray();
        try (Cursor cursor = db().query(TABLE, new String[]{"id", "name", "data", "time"},
                null, null, null, null, "id", String.valueOf(BATCH_SIZE))) {
            while (cursor.moveToNext()) {
                // The ids are collected so that only the rows actually sent are deleted, not rows
                // added during the post.
                ids.add(cursor.getString(0));
                events.put(event(cursor.getString(1), cursor.getString(2), cursor.getLong(3)));
            }
        } catch (JSONException e) {
            Logger2.d(TAG, "stored event unreadable: " + e);
            return;
        }
        // Rows are deleted one by one, and only after a 200; on any other answer they stay for the
        // next run. An empty table posts nothing.
        if (!ids.isEmpty() && post(events)) {
            for (String id : ids) {
                db().delete(TABLE, "id = ?", new String[]{id});
            }
            Logger2.d(TAG, "uploaded " + ids.size() + " events");
        }
    }

    private static JSONObject event(String name, String json, long time) throws JSONException {
        // data is parsed back into an object so it nests as JSON rather than as a quoted string;
        // invalid JSON throws JSONException.
        return new JSONObject().put("name", name).put("data", new JSONObject(json)).put("time", time);
    }

    private boolean post(JSONArray events) {
        try {
            // One envelope holds the device parameters and the event array.
            byte[] body = new JSONObject()
                    .put("device", new JSONObject(DeviceInfo.getInstance().params))
                    .put("events", events)
                    .toString().getBytes(StandardCharsets.UTF_8);
            HttpURLConnection connection = (HttpURLConnection) new URL(uploadUrl).openConnection();
            connection.setRequestMethod("POST");
            // Ten-second connect and read timeouts bound how long one post can hold the single
            // upload thread.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            int status = connection.getResponseCode();
            connection.disconnect();
            // Only 200 counts as accepted; 201 or 204 are treated like a failure and the events
            // stay stored. An IOException from getResponseCode also gives false.
            return status == HttpURLConnection.HTTP_OK;
        } catch (IOException | JSONException e) {
            Logger2.d(TAG, "upload failed: " + e);
            return false;
        }
    }
}
