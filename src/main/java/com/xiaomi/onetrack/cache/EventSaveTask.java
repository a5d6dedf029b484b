/*
 * Persists one EventPayload and then triggers an upload. It writes the event through EventCache,
 * queues an asynchronous insert into EventDatabase, logs the source and extras, and asks
 * EventUploader to dispatch at the event's own priority.
 */
package com.xiaomi.onetrack.cache;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.database.EventDatabase;
import com.xiaomi.onetrack.event2.EventPayload;
import com.xiaomi.onetrack.util.Logger2;

public class EventSaveTask implements Runnable {

    public final EventCache database;
    public final EventPayload event;

    public EventSaveTask(EventCache db, EventPayload record) {
        database = db;
        event = record;
    }

    @Override
    public void run() {
        // The steps run in order; an exception in any of them skips the rest, so a failed cache
        // insert never reaches the database insert or the dispatch.
        try {
            EventCache.insertEvent(database, event);
            EventDatabase.getInstance().insertAsync(event);
            Logger2.info(Base64DecryptUtils.decrypt(new byte[]{}, 78), Base64DecryptUtils.decrypt(new byte[]{}, 17) + event.getSource() + HexDecryptUtils.decrypt(new byte[]{}, 156) + event.getExtras().toString());
            int priority = event.getPriority();
            EventUploader.getInstance().dispatch(priority, false);
        } catch (Exception e) {
            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 77), Base64DecryptUtils.decrypt(new byte[]{}, 232), e);
        }
    }
}
