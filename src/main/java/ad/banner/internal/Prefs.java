/*
 * Wraps a multi-process MMKV store whose ID is XOR-decoded once when the class loads. init must
 * run before the accessors. It sets up MMKV if it has no root directory, runs a one-time migration
 * of legacy values, and starts UsageTimer. Every getter and setter looks up the named instance
 * again through getMMKV.
 */
package ad.banner.internal;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.tencent.mmkv.MMKV;

public final class Prefs {
    /**
     * Guards only MMKV setup and migration for this process; UsageTimer init still runs on every
     * init call.
     */
    private static boolean initialized;

    private static final String mmkvId = new String(xorDecode(new byte[]{},
            0x1d));

    private Prefs() {
    }

    /**
     * Runs only when a stored int is 0 and a stored flag is false. If the default MMKV instance
     * holds 0 under one key, it copies a count from another key. Otherwise it imports a named
     * SharedPreferences file into this store. Either way it then stores a boolean flag.
     */
    private static void migrateLegacyPrefs(Context context) {
        if (Prefs.getInt(Base64DecryptUtils.decrypt(new byte[]{},
                101), 0) == 0 && !Prefs.getBoolean(HexDecryptUtils.decrypt(new byte[]{},
                9), false)) {
            if (MMKV.defaultMMKV().getInt(Base64DecryptUtils.decrypt(new byte[]{},
                    1), 0) == 0) {
                int count = MMKV.defaultMMKV().getInt(HexDecryptUtils.decrypt(new byte[]{},
                        161), 0);
                Prefs.putInt(HexDecryptUtils.decrypt(new byte[]{},
                        180), count);
            } else {
                SharedPreferences prefs = context.getSharedPreferences(HexDecryptUtils.decrypt(new byte[]{},
                        239), Context.MODE_PRIVATE);
                Prefs.getMMKV().importFromSharedPreferences(prefs);
            }

            Prefs.putBoolean(HexDecryptUtils.decrypt(new byte[]{},
                    232), true);
        }
    }

    /**
     * Undoes a chained XOR in place and returns the same array. Going backwards, each byte is
     * XORed with its still-encoded predecessor, and the first byte is XORed with the key. For
     * example, {0x10, 0x31} with key 0x1d becomes {0x0d, 0x21}.
     */
    private static byte[] xorDecode(byte[] data, Integer key) {
        // Step 1: 이전 바이트로 XOR 복원
        for (int i = data.length - 1; i > 0; i--) {
            data[i] = (byte) (data[i] ^ data[i - 1]);
        }

        // Step 2: 첫 바이트는 key로 복원
        data[0] = (byte) (data[0] ^ key);

        return data;
    }

    public static void clear() {
        // Removes every key in this store, including the values the migration reads and writes.
        getMMKV().clearAll();
    }

    public static boolean contains(String key) {
        return getMMKV().contains(key);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return getMMKV().getBoolean(key, defaultValue);
    }

    public static float getFloat(String key, float defaultValue) {
        return getMMKV().getFloat(key, defaultValue);
    }

    public static int getInt(String key, int defaultValue) {
        return getMMKV().getInt(key, defaultValue);
    }

    public static long getLong(String key, long defaultValue) {
        return getMMKV().getLong(key, defaultValue);
    }

    public static MMKV getMMKV() {
        // MULTI_PROCESS_MODE lets several processes share the same file; MMKV must already be
        // initialized before this call.
        return MMKV.mmkvWithID(mmkvId, MMKV.MULTI_PROCESS_MODE);
    }

    public static String getString(String key, String defaultValue) {
        return getMMKV().getString(key, defaultValue);
    }

    public static void init(Context context) {
        if (!initialized) {
            // A non-empty root directory means MMKV was already initialized elsewhere, so
            // initialize is not called again.
            if (TextUtils.isEmpty(MMKV.getRootDir())) {
                MMKV.initialize(context);
            }
            migrateLegacyPrefs(context);
        }
        UsageTimer.getTimer().init();
        initialized = true;
    }

    public static void putBoolean(String key, boolean value) {
        getMMKV().putBoolean(key, value);
    }

    public static void putFloat(String key, float value) {
        getMMKV().putFloat(key, value);
    }

    public static void putInt(String key, int value) {
        getMMKV().putInt(key, value);
    }

    public static void putLong(String key, long value) {
        getMMKV().putLong(key, value);
    }

    public static void putString(String key, String value) {
        getMMKV().putString(key, value);
    }

    public static void remove(String key) {
        getMMKV().remove(key);
    }
}
