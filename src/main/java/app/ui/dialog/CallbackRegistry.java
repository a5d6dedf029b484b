/*
 * Stores the latest status for each name and passes dispatched statuses on to the listeners.
 */
package app.ui.dialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.channel.core.model.AdCallback;

/**
 * The channel's status (login and verify results, each a name and a code): the last one of
 * each name is kept, and each one dispatched goes to the listeners; a listener added late is
 * told the kept ones first.
 */
public class CallbackRegistry {
    private static final CallbackRegistry instance = new CallbackRegistry();

    public interface Listener {
        void onStatus(AdCallback status);
    }

    private final Map<String, AdCallback> statuses = new LinkedHashMap<>();
    private final List<Listener> listeners = new ArrayList<>();

    public static CallbackRegistry getInstance() {
        return instance;
    }

    public synchronized void register(AdCallback status) {
        // Keyed by activityRef: a second status with the same key replaces the first but keeps its
        // place in the replay order. This only stores; no listener hears of it until dispatch.
        statuses.put(status.activityRef, status);
    }

    /**
     * Doesn't store the status. Listeners are called outside the lock on a copy of the list, so a
     * listener may add listeners while it is being called.
     */
    public void dispatch(AdCallback status) {
        for (Listener listener : snapshot()) {
            listener.onStatus(status);
        }
    }

    public void addListener(Listener listener) {
        List<AdCallback> kept;
        synchronized (this) {
            // A listener added twice hears each status twice.
            listeners.add(listener);
            kept = new ArrayList<>(statuses.values());
        }
        // Replays outside the lock, in the order the statuses were first registered.
        for (AdCallback status : kept) {
            listener.onStatus(status);
        }
    }

    private synchronized List<Listener> snapshot() {
        return new ArrayList<>(listeners);
    }
}
