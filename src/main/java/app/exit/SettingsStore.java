/*
 * Lazily created singleton that reads and writes single string preferences through Prefs, each
 * under its own key string; both getters return an empty string when nothing is stored.
 */
package app.exit;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import ad.banner.internal.Prefs;

public class SettingsStore {
    public static SettingsStore instance;

    /**
     * The context argument is ignored; the first call creates the instance and every later call
     * returns that same one.
     */
    public static SettingsStore getInstance(Context context) {
        if (instance == null) {
            instance = new SettingsStore();
        }
        return instance;
    }

    public String getToken() {
        return Prefs.getString(Base64DecryptUtils.decrypt(new byte[]{}, 24), "");
    }

    public void setVersion(int version) {
        // The int is saved as text, so readers must parse it back.
        Prefs.putString(Base64DecryptUtils.decrypt(new byte[]{}, 7), version + "");
    }

    public String getUserId() {
        return Prefs.getString(HexDecryptUtils.decrypt(new byte[]{}, 214), "");
    }

    public void setDeviceId(String deviceId) {
        // Appending an empty string turns a null deviceId (or account below) into the stored text
        // "null".
        Prefs.putString(Base64DecryptUtils.decrypt(new byte[]{}, 231), deviceId + "");
    }

    public void setAccount(String account) {
        Prefs.putString(Base64DecryptUtils.decrypt(new byte[]{}, 146), account + "");
    }
}
