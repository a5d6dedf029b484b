/*
 * Keeps a string map parsed from saved data and answers lookups from it. load swaps in a new map
 * only when the parsed result holds one required key; otherwise the previous map stays. getValue,
 * and the two named lookups built on it, return "" for a missing map or key, never null.
 */
package ads.bridge.host.model;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import ad.banner.internal.SharedPrefsUtils;

import java.util.HashMap;

public class ConfigCache {
    public HashMap<String, String> values = null;

    public ConfigCache() {
    }

    public String getDefault() {
        return this.getValue(Base64DecryptUtils.decrypt(new byte[]{}, 101));
    }

    public String getValue(String key) {
        String result = null;
        if (this.values != null) {
            result = this.values.get(key);
        }

        if (result == null) {
            result = "";
        }

        return result;
    }

    public String getFallback() {
        return this.getValue(Base64DecryptUtils.decrypt(new byte[]{}, 18));
    }

    /**
     * Returns true only when the new map was accepted.
     */
    public boolean load(String data) {
        HashMap<String, String> parsedData = SharedPrefsUtils.parseMap(data);
        if (parsedData.containsKey(HexDecryptUtils.decrypt(new byte[]{}, 59))) {
            this.values = parsedData;
            return true;
        } else {
            return false;
        }
    }
}
