package com.xiaomi.onetrack.util;

import org.json.JSONObject;

/**
 * Turns a stored value into the form an event carries: a JSON object when it is one, else the text.
 */
public class ValueFormatter {

    /**
     * For example, "{\"a\":1}" becomes a JSONObject, and "abc" or "[1,2]" comes back as the same
     * string.
     */
    public static Object format(String value) {
        try {
            return new JSONObject(value);
        } catch (Exception e) {
            return value;
        }
    }
}
