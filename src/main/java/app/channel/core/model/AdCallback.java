/*
 * Holds an activity reference string and an int instance; toString joins decoded labels with both
 * fields.
 */
package app.channel.core.model;

import com.android.lib.string.decrypt.HexDecryptUtils;

public class AdCallback {
    public String activityRef;
    public int instance;

    public AdCallback(String activityRef, int instance) {
        this.activityRef = activityRef;
        this.instance = instance;
    }

    @Override
    public String toString() {
        return HexDecryptUtils.decrypt(new byte[]{}, 61) + activityRef + "'" + HexDecryptUtils.decrypt(new byte[]{}, 95) + instance + "}";
    }

}
