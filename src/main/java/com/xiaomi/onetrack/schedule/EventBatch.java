/*
 * An immutable holder of one flush batch. It keeps the given list itself, so later changes to that
 * list show through events.
 */
package com.xiaomi.onetrack.schedule;

import com.xiaomi.onetrack.database.model.EventRecord;

import java.util.ArrayList;

/**
 * One flush batch of stored tracking URLs, and whether it is the last one.
 */
public class EventBatch {
    public final int count;
    public final ArrayList<EventRecord> events;
    public final boolean isLast;

    public EventBatch(int count, ArrayList<EventRecord> events, boolean isLast) {
        this.count = count;
        this.events = events;
        this.isLast = isLast;
    }
}
