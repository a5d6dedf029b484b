/*
 * Builds an event container from a JSON string. The constructor sets name, source, session id and
 * send time, reads a nested object from the JSON and stores the whole JSON as extras. It then
 * reads a priority from ConfigManager, turns the nested object's reserved-key array into
 * EventRecord entries and removes that key. An exception at any step is logged, and the remaining
 * steps are not run, so getEvents can return null. The order matters: parseEvents copies the name,
 * source, send time and session id that were set first.
 */
package com.xiaomi.onetrack.database.model;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.config.ConfigManager;
import com.xiaomi.onetrack.event2.EventPayload;
import com.xiaomi.onetrack.util.Logger2;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 将上报事件封装成事件容器
 */
public class EventBatch extends EventPayload {
    private List<EventRecord> events = null;
    private static final String tag = null;

    public EventBatch(String name, String sessionId, String source, String json) {
        try {
            setName(name);
            setSource(source);
            setSessionId(sessionId);
            setSendTime(System.currentTimeMillis());
            JSONObject fullJson = new JSONObject(json);
            // getJSONObject throws when the key is missing, which ends the constructor before the
            // extras, priority and events are set.
            JSONObject extraJson = fullJson.getJSONObject(Base64DecryptUtils.decrypt(new byte[]{}, 40));
            setExtras(fullJson);
            setPriority(ConfigManager.getInstance().getIntConfig(name, source, HexDecryptUtils.decrypt(new byte[]{}, 161), 0));
            parseEvents(extraJson);
            // This runs after parseEvents, so the array has already been read when its key is
            // dropped.
            removeEventKey(extraJson);
        } catch (Exception e) {
            Logger2.warn(Base64DecryptUtils.decrypt(new byte[]{}, 36), Base64DecryptUtils.decrypt(new byte[]{}, 214) + e.toString());
        }
    }

    private void removeEventKey(JSONObject extraJson) {
        if (extraJson == null) {
            return;
        }
        if (extraJson.has(EventPayload.PayloadKeys.RESERVED_KEY)) {
            extraJson.remove(EventPayload.PayloadKeys.RESERVED_KEY);
        }
    }

    public List<EventRecord> getEvents() {
        return this.events;
    }

    /**
     * Each non-empty string in the reserved-key array becomes one EventRecord, and empty items are
     * skipped. events is replaced only when the array exists and has items, so otherwise it keeps
     * its earlier value, which starts as null.
     */
    public void parseEvents(JSONObject extraJson) {
        if (extraJson == null) {
            return;
        }
        try {
            JSONArray array = extraJson.optJSONArray(EventPayload.PayloadKeys.RESERVED_KEY);
            if (array != null && array.length() > 0) {
                ArrayList<EventRecord> records = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    String item = array.optString(i);
                    if (!TextUtils.isEmpty(item)) {
                        // When an item contains one marker but not a second one, a random UUID is
                        // appended to it. A third marker decides which of two separators goes
                        // before the UUID, so two identical items still end up with different
                        // urls.
                        if (item.contains(HexDecryptUtils.decrypt(new byte[]{}, 67)) && !item.contains(Base64DecryptUtils.decrypt(new byte[]{}, 50))) {
                            if (item.contains(Base64DecryptUtils.decrypt(new byte[]{}, 169))) {
                                item = item + Base64DecryptUtils.decrypt(new byte[]{}, 177) + UUID.randomUUID().toString();
                            } else {
                                item = item + Base64DecryptUtils.decrypt(new byte[]{}, 30) + UUID.randomUUID().toString();
                            }
                        }
                        // The batch's name goes to content, source to category, send time to
                        // timestamp and session id to extra, so every record from one batch shares
                        // these four values and differs only in url.
                        EventRecord eventRecord = new EventRecord();
                        eventRecord.setContent(getName());
                        eventRecord.setCategory(getSource());
                        eventRecord.setTimestamp(getSendTime());
                        eventRecord.setExtra(getSessionId());
                        eventRecord.setUrl(item);
                        records.add(eventRecord);
                    }
                }
                this.events = records;
            }
        } catch (Throwable throwable) {
            Logger2.info(Base64DecryptUtils.decrypt(new byte[]{}, 174), HexDecryptUtils.decrypt(new byte[]{}, 219) + throwable.getMessage());
        }
    }
}
