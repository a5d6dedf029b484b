/*
 * Parses the whole config text on each call and returns the key's value. A missing key gives "",
 * and text that isn't a JSON object throws JSONException.
 */
package app.sdk.base.common.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads one value from the text of the app's config file (a JSON object of settings).
 */
public final class ConfigReader {

    private ConfigReader() {
    }

    public static String readValue(String content, String key) throws JSONException {
        return new JSONObject(content).optString(key, "");
    }
}
