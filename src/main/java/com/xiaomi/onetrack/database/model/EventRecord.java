/*
 * Holds one event's fields, written through its setters and read through its getters. The
 * constructor sets content, extra and category to empty strings and priority to zero, while url
 * stays null until it is set. isValid reports whether the record has the fields it needs.
 */
package com.xiaomi.onetrack.database.model;

import android.text.TextUtils;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.util.Logger2;

@SuppressWarnings("unused")
public class EventRecord {
    private static final String placeholder = null;
    private String category;
    private int id;
    private String content;
    private String extra;
    private String url;
    private long timestamp;
    private int priority;
    private int retryCount;
    public static final int TYPE_ZERO = 0;
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;

    public EventRecord() {
        this.content = "";
        this.extra = "";
        this.category = "";
        this.priority = 0;
    }

    public String getCategory() {
        return this.category;
    }

    public int getId() {
        return this.id;
    }

    public String getUrl() {
        return this.url;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public String getContent() {
        return this.content;
    }

    public String getExtra() {
        return this.extra;
    }

    public int getPriority() {
        return this.priority;
    }

    /**
     * Returns true only when url, content and extra are all non-empty; category, priority and
     * timestamp are not checked. TextUtils.isEmpty treats null as empty, so a freshly built record
     * is invalid until a url is set.
     */
    public boolean isValid() {
        try {
            return !TextUtils.isEmpty(this.url) && !TextUtils.isEmpty(this.content) && !TextUtils.isEmpty(this.extra);
        } catch (Exception e) {
            Logger2.info(HexDecryptUtils.decrypt(new byte[]{}, 132), HexDecryptUtils.decrypt(new byte[]{}, 84) + e.getMessage());
            return false;
        }
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
