/*
 * Holds one request record: a name, a value, a timestamp, raw bytes and a retry limit. The fields
 * are public and also reachable through getters and setters.
 */
package app.ad.sdk.banner.model;

import com.android.lib.string.decrypt.HexDecryptUtils;

public class AdRequest {

    public String name;
    public String value;
    public long timestamp;
    public byte[] bytes;
    public int retryLimit;

    /**
     * Starts with an empty name and value, a zero timestamp and a retry limit of 500. The bytes
     * field stays null until setBytes is called.
     */
    public AdRequest() {
        this.retryLimit = 500;
        this.name = "";
        this.value = "";
        this.timestamp = 0;
    }

    @Override
    public String toString() {
        // Joins value, retryLimit, timestamp and name, each after a string from HexDecryptUtils,
        // quotes value and name, and closes with a brace. A null field prints as the text null.
        return HexDecryptUtils.decrypt(new byte[]{}, 123) + value + '\'' +
                HexDecryptUtils.decrypt(new byte[]{}, 195) + retryLimit +
                HexDecryptUtils.decrypt(new byte[]{}, 254) + timestamp +
                HexDecryptUtils.decrypt(new byte[]{}, 45) + name + '\'' +
                '}';
    }

    public String getName() {
        return name;
    }

    public void setBytes(byte[] bytes) {
        this.bytes = bytes;
    }

    public String getValue() {
        return value;
    }

    public void setRetryLimit(int retryLimit) {
        this.retryLimit = retryLimit;
    }

    public int getRetryLimit() {
        return retryLimit;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the stored array itself, so a change made through it shows in this object.
     */
    public byte[] getBytes() {
        return this.bytes;
    }
}
