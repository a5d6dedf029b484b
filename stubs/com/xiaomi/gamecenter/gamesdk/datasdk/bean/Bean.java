package com.xiaomi.gamecenter.gamesdk.datasdk.bean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Part of the stand-in for the channel's data-report service: a bean keeps its values as
 * the JSON object the service records.
 */
public abstract class Bean {
    private final JSONObject values = new JSONObject();

    void put(String key, Object value) {
        try {
            values.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(key, e);
        }
    }

    void putAll(String key, List<? extends Bean> beans) {
        if (beans == null) {
            return;
        }
        JSONArray array = new JSONArray();
        for (Bean bean : beans) {
            array.put(bean.toJson());
        }
        put(key, array);
    }

    public JSONObject toJson() {
        return values;
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
