/*
 * Callback taking each replayed event's name and extras as strings.
 */
package com.xiaomi.onetrack.api;

/**
 * Receives the events replayed from the local file cache.
 */
public interface EventListener {
    void onEvent(String name, String extras);
}
