/*
 * A mutable pair of a text and a long timestamp; each is set and read on its own, and setting one
 * never updates the other.
 */
package app.cdkey.core;

/**
 * 带时间戳的文本
 */
public class StampedValue {
    public String text;
    public long timestamp;

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
