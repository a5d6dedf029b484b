/*
 * Reads an optional string or int from a JSON object and returns the caller's default when the key
 * is absent; has is checked first, so a missing key never reaches the opt call.
 */
package ad.banner.internal;

import org.json.JSONObject;

/**
 * Reads optional JSON values with a default.
 */
public final class JsonOptions {

    private JsonOptions() {
    }

    public static String getStringOrDefault(JSONObject object, String key, String defaultValue) {
        return object.has(key) ? object.optString(key, defaultValue) : defaultValue;
    }

    public static int getIntOrDefault(JSONObject object, String key, int defaultValue) {
        // optInt also returns the default when the value cannot be read as a number, for example
        // the string "abc".
        return object.has(key) ? object.optInt(key, defaultValue) : defaultValue;
    }
}
