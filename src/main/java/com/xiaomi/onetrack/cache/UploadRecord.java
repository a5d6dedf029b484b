/*
 * Plain record of a batch; count is passed in rather than taken from events, and ids name the rows
 * the batch covers.
 */
package com.xiaomi.onetrack.cache;

import org.json.JSONArray;

import java.util.ArrayList;

/**
 * One upload batch of the event store: the events, their row ids and whether it is the last one.
 */
public class UploadRecord {
    public final JSONArray events;
    public final int count;
    public final ArrayList<Long> ids;
    public final boolean isLast;

    public UploadRecord(JSONArray data, int count, ArrayList<Long> ids, boolean isLast) {
        this.events = data;
        this.count = count;
        this.ids = ids;
        this.isLast = isLast;
    }
}
