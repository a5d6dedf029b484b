/*
 * Requests the config of one rule on a background thread. The key is wrapped in a one-element list
 * for RemoteConfigManager.requestConfigs, and then its entry in the shared status map is removed.
 */
package com.xiaomi.onetrack.config;

import java.util.ArrayList;

/**
 * Requests the config of one rule whose newer version the server announced, then clears its
 * pending mark.
 */
public class KeyConfigRequestTask implements Runnable {
    private final String key;

    public KeyConfigRequestTask(String key) {
        this.key = key;
    }

    @Override
    public void run() {
        ArrayList<String> keys = new ArrayList<>();
        keys.add(key);
        RemoteConfigManager.requestConfigs(keys);
        // Removed only after requestConfigs returns, so the key stays marked while the request
        // runs. If requestConfigs throws, the mark stays.
        RemoteConfigManager.getStatusMap().remove(key);
    }
}
