/*
 * Holds three lists of event names read from config and answers per-event lookups against them.
 * loadFlags must run before any lookup, because the lists start empty and every check then answers
 * false or -1. Positions in the single-entry list act as handles: indexOf gives a position, and
 * updateAt turns it back into the event name for the store's replace-or-insert.
 */
package app.analytics.core.config.session;

import com.config.ConfigReader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import app.data.local.db.schema.EventUploadManager;

/**
 * The session's per-event rules, from the app's config values (comma-separated event names):
 * events sent at once instead of stored, events still sent in debug mode, and events kept as
 * one stored entry that each new report of the event replaces.
 */
public class ActiveFlagHolder {
    private static ActiveFlagHolder instance;

    private final List<String> realTimeEvents = new ArrayList<>();
    private final List<String> debugEvents = new ArrayList<>();
    private final List<String> singleEntryEvents = new ArrayList<>();

    public static synchronized ActiveFlagHolder getInstance() {
        if (instance == null) {
            instance = new ActiveFlagHolder();
        }
        return instance;
    }

    public void loadFlags() {
        load(realTimeEvents, "realtime_events");
        load(debugEvents, "debug_events");
        load(singleEntryEvents, "single_entry_events");
    }

    /**
     * Clears first, so a reload replaces the list instead of appending to it. Each piece is
     * trimmed and blanks are dropped, so "a, ,b," yields [a, b]; duplicates are kept.
     */
    private static void load(List<String> names, String key) {
        names.clear();
        for (String name : ConfigReader.readValue(key).split(",")) {
            if (!name.trim().isEmpty()) {
                names.add(name.trim());
            }
        }
    }

    /**
     * True only for names listed under realtime_events.
     */
    public boolean isEnabled(String eventName) {
        return realTimeEvents.contains(eventName);
    }

    /**
     * True only for names listed under debug_events.
     */
    public boolean isQueued(String eventName) {
        return debugEvents.contains(eventName);
    }

    public int indexOf(String eventName) {
        return singleEntryEvents.indexOf(eventName);
    }

    /**
     * index must come from a non-negative indexOf result, since -1 makes List.get throw. Null
     * params are stored as an empty JSON object.
     */
    public void updateAt(int index, String eventName, Map<String, Object> params) {
        JSONObject data = params == null ? new JSONObject() : new JSONObject(params);
        EventUploadManager.getInstance().updateEvent(singleEntryEvents.get(index), data.toString());
    }
}
