/*
 * A plain holder for one cached row, filled field by field by the query task, whose toString
 * builds a single readable line from labelled field values.
 */
package com.xiaomi.onetrack.config;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import org.json.JSONObject;

public class CacheRecord {
    public String key;
    public String name;
    public long sampleRate;
    public long timestamp;
    public String data;
    public JSONObject extras;

    @Override
    public String toString() {
        String keyLabel = Base64DecryptUtils.decrypt(new byte[]{},184);
        String sampleRateLabel = HexDecryptUtils.decrypt(new byte[]{},129);
        String timestampLabel = Base64DecryptUtils.decrypt(new byte[]{},18);
        String dataLabel = Base64DecryptUtils.decrypt(new byte[]{},251);
        String extrasLabel = Base64DecryptUtils.decrypt(new byte[]{},149);
        // Key, data and extras are wrapped in single quotes, while sampleRate and timestamp are
        // not. A null field appears as the text null through string concatenation.
        return keyLabel + key + "'" +
                sampleRateLabel + sampleRate +
                timestampLabel + timestamp +
                dataLabel + data + "'" +
                extrasLabel + extras + "'}";
    }
}
