/*
 * Turns one event payload into stored rows. A database-model EventBatch (not the schedule
 * package's class of that name) is built from the payload's name, session, source and extras, and
 * each record it yields is inserted through EventDatabase.
 */
package com.xiaomi.onetrack.database;

import com.xiaomi.onetrack.database.model.EventBatch;
import com.xiaomi.onetrack.database.model.EventRecord;
import com.xiaomi.onetrack.event2.EventPayload;

import java.util.List;

/**
 * Stores the tracking URLs an event carries, one row each, for the flush.
 */
public class InsertEventTask implements Runnable {
    private final EventDatabase database;
    private final EventPayload payload;

    public InsertEventTask(EventDatabase database, EventPayload payload) {
        this.database = database;
        this.payload = payload;
    }

    @Override
    public void run() {
        List<EventRecord> records = new EventBatch(payload.getName(), payload.getSessionId(),
                payload.getSource(), payload.getExtras().toString()).getEvents();
        // A batch that yields no list inserts nothing.
        if (records != null) {
            for (EventRecord record : records) {
                EventDatabase.insertEvent(database, record);
            }
        }
    }
}
