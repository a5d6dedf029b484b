/*
 * Keeps the raw answer and, when run, passes it with a new empty list to
 * RemoteConfigManager.parseResponse.
 */
package com.xiaomi.onetrack.config;

import java.util.ArrayList;

/**
 * Parses a rule-config answer of the server off the caller's thread.
 */
public class ConfigRequestTask implements Runnable {
    private final String results;

    public ConfigRequestTask(String results) {
        this.results = results;
    }

    @Override
    public void run() {
        RemoteConfigManager.parseResponse(results, new ArrayList<>());
    }
}
