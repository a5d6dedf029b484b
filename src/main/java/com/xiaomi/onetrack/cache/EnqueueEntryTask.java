/*
 * Holds a tag and a data string and, when run, passes them to LocalEventCache.saveEntry on
 * whatever thread runs it.
 */
package com.xiaomi.onetrack.cache;

/**
 * Appends one event to the local file cache off the caller's thread.
 */
public class EnqueueEntryTask implements Runnable {
    private final String tag;
    private final String data;

    public EnqueueEntryTask(String tag, String data) {
        this.tag = tag;
        this.data = data;
    }

    @Override
    public void run() {
        LocalEventCache.saveEntry(tag, data);
    }
}
