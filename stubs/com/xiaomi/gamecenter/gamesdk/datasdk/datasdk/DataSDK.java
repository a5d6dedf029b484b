package com.xiaomi.gamecenter.gamesdk.datasdk.datasdk;

import android.app.Application;

import com.xiaomi.gamecenter.gamesdk.datasdk.bean.EventBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.HBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.PageBean;
import com.xiaomi.onetrack.util.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the channel's game data-report service (not rebuilt). It keeps the header it
 * is given and a trace id, has the header provider bring the header up to date before each
 * event, and keeps each event as one JSON record in its outbox; it uploads nothing.
 */
public final class DataSDK {
    private static final String TAG = "DataSDK";
    private static final List<JSONObject> OUTBOX = new CopyOnWriteArrayList<>();
    private static boolean logEnabled;
    private static Runnable headerProvider;
    private static HBean header;
    private static String traceId;

    private DataSDK() {
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void initHeader(Runnable provider) {
        headerProvider = provider;
    }

    public static void initDataSDK(Application application, HBean hBean) {
        header = hBean;
    }

    public static void updataTraceId() {
        traceId = UUID.randomUUID().toString();
    }

    public static HBean getHeader() {
        return header;
    }

    public static void report(PageBean page, EventBean event) {
        if (headerProvider != null) {
            headerProvider.run();
        }
        JSONObject record = new JSONObject();
        try {
            record.put("traceId", traceId);
            record.put("header", header == null ? null : new JSONObject(header.toString()));
            record.put("page", page.toJson());
            record.put("event", event.toJson());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        OUTBOX.add(record);
        if (logEnabled) {
            Logger2.debug(TAG, record.toString());
        }
    }

    /** The events recorded so far, oldest first. */
    public static List<JSONObject> getOutbox() {
        return OUTBOX;
    }
}
