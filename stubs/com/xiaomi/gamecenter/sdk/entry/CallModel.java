package com.xiaomi.gamecenter.sdk.entry;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the channel SDK's table of open calls: the caller's listener by call id, kept while its screen runs. */
public final class CallModel {
    private static final Map<Integer, Object> calls = new HashMap<>();
    private static int nextId;

    private CallModel() {
    }

    public static synchronized int add(Object listener) {
        calls.put(++nextId, listener);
        return nextId;
    }

    public static synchronized Object get(int callId) {
        return calls.get(callId);
    }

    public static synchronized Object remove(int callId) {
        return calls.remove(callId);
    }
}
