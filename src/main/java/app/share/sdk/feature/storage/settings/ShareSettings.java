/*
 * Maps small integer setting ids to preference keys, then reads and writes their values through
 * Prefs. Byte settings (ids 19, 20, 21, 22, 24, 25) are stored as hex strings, converted by
 * DeviceInfo. Int settings (ids 12 and 23) are stored directly. Any other id reads as an empty
 * array or 0, and a write with that id does nothing. Each read and write method computes its keys
 * in its own switch.
 */
package app.share.sdk.feature.storage.settings;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.device.DeviceInfo;

import ad.banner.internal.Prefs;

public final class ShareSettings {

    public static void init(Context context) {
    }

    /**
     * Works out the key for the id, reads the stored string with an empty default, and decodes it
     * with DeviceInfo.hexStringToBytes.
     */
    public static byte[] readBytesSetting(int setting) {
        String key = "";
        switch (setting) {
            case 19:
                key = Base64DecryptUtils.decrypt(new byte[]{}, 132);
                break;
            case 20:
                key = HexDecryptUtils.decrypt(new byte[]{}, 200);
                break;
            case 21:
                key = Base64DecryptUtils.decrypt(new byte[]{}, 40);
                break;
            case 22:
                key = Base64DecryptUtils.decrypt(new byte[]{}, 218);
                break;
            case 24:
                key = HexDecryptUtils.decrypt(new byte[]{}, 220);
                break;
            case 25:
                key = HexDecryptUtils.decrypt(new byte[]{}, 92);
                break;
            default:
                // An unsupported id gives a zero-length array, never null; for example
                // readBytesSetting(23) lands here because 23 is an int setting.
                return "".getBytes();
        }
        return DeviceInfo.hexStringToBytes(Prefs.getString(key, ""));
    }

    /**
     * Hex-encodes the bytes with DeviceInfo.bytesToHex before storing them, since Prefs is used
     * here only with strings and ints.
     */
    public static void writeBytesSetting(int setting, byte[] bytes) {
        String key = "";
        switch (setting) {
            case 19:
                key = Base64DecryptUtils.decrypt(new byte[]{}, 224);
                break;
            case 20:
                key = Base64DecryptUtils.decrypt(new byte[]{}, 196);
                break;
            case 21:
                key = HexDecryptUtils.decrypt(new byte[]{}, 28);
                break;
            case 22:
                key = Base64DecryptUtils.decrypt(new byte[]{}, 31);
                break;
            case 24:
                key = Base64DecryptUtils.decrypt(new byte[]{}, 122);
                break;
            case 25:
                key = Base64DecryptUtils.decrypt(new byte[]{}, 135);
                break;
            default:
                // An unsupported id, such as 12, returns without writing anything and without
                // signalling an error.
                return;
        }
        Prefs.putString(key, DeviceInfo.bytesToHex(bytes));
    }

    /**
     * Returns 0 in three cases: an unsupported id, a key that is absent (getInt's default), and
     * any exception thrown by the key lookup or Prefs.getInt.
     */
    public static int readIntSetting(int setting) {
        String key = "";
        try {
            switch (setting) {
                case 12:
                    key = Base64DecryptUtils.decrypt(new byte[]{}, 171);
                    break;
                case 23:
                    key = Base64DecryptUtils.decrypt(new byte[]{}, 219);
                    break;
                default:
                    return 0;
            }
            return Prefs.getInt(key, 0);
        } catch (Exception e) {
            // After the stack trace is printed, control falls through to return 0, so callers
            // cannot tell a failure from a stored 0.
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Unlike readIntSetting, there is no try/catch here, so exceptions from key lookup or
     * Prefs.putInt reach the caller.
     */
    public static void writeIntSetting(int setting, int val) {
        String key = "";
        switch (setting) {
            case 12:
                key = HexDecryptUtils.decrypt(new byte[]{}, 240);
                break;
            case 23:
                key = HexDecryptUtils.decrypt(new byte[]{}, 150);
                break;
            default:
                return;
        }
        Prefs.putInt(key, val);
    }

}
