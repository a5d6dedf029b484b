/*
 * A singleton reading four server addresses from the same preferences file as ConfigStore.
 * applyConfig updates them from the global config.
 */
package com.xiaomi.onetrack.util;

import org.json.JSONObject;

/**
 * The analytics servers' addresses: key exchange, event upload, global config and rule config.
 * They are settings kept in the SDK's store, and the global config can move them.
 */
public class CloudConfig {
    static final String BASE_URL = "base_url";
    static final String UPLOAD_URL = "upload_url";
    static final String SERVER_URL = "server_url";
    static final String CONTROL_URL = "control_url";
    private static final CloudConfig INSTANCE = new CloudConfig();

    public static CloudConfig getInstance() {
        return INSTANCE;
    }

    private String get(String key) {
        // An address that was never set reads as the empty string.
        return ConfigStore.prefs().getString(key, "");
    }

    public String getBaseUrl() {
        return get(BASE_URL);
    }

    public String getUrl() {
        return get(UPLOAD_URL);
    }

    public String getServerUrl() {
        return get(SERVER_URL);
    }

    public String getControlUrl() {
        return get(CONTROL_URL);
    }

    /** Takes each address the config names and keeps it. */
    public void applyConfig(JSONObject config) {
        android.content.SharedPreferences.Editor editor = ConfigStore.prefs().edit();
        // optString returns "" for a missing key, so only the addresses the config names are
        // replaced. A config naming only upload_url changes that one and keeps the other three.
        for (String key : new String[]{BASE_URL, UPLOAD_URL, SERVER_URL, CONTROL_URL}) {
            String url = config.optString(key);
            if (!url.isEmpty()) {
                editor.putString(key, url);
            }
        }
        // All changes are committed together in one asynchronous write.
        editor.apply();
    }
}
