/*
 * A lazy singleton that generates a random UUID the first time it is asked and keeps it in the
 * shared store. It stays the same until the app's data is cleared.
 */
package com.xiaomi.onetrack.util;

import java.util.UUID;

/**
 * The id of this install: made once and kept in the SDK's store.
 */
public class InstanceIdProvider {
    private static final String KEY_INSTANCE_ID = "instance_id";
    private static final InstanceIdProvider INSTANCE = new InstanceIdProvider();

    public static InstanceIdProvider getInstance() {
        return INSTANCE;
    }

    /**
     * synchronized so that two threads in this process cannot each generate and store a different
     * id.
     */
    public synchronized String getInstanceId() {
        String id = ConfigStore.prefs().getString(KEY_INSTANCE_ID, "");
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString();
            ConfigStore.prefs().edit().putString(KEY_INSTANCE_ID, id).apply();
        }
        return id;
    }
}
