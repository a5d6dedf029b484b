/*
 * A static wrapper around one SharedPreferences file for storing flags, numbers, strings and
 * JSON-encoded maps. init must run before any other method, because every call reads the static
 * prefs field and throws NullPointerException while it is null. The scalar accessors join a prefix
 * and key with buildKey, while the set and map methods use the key as given.
 */
package ad.banner.internal;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.lib.string.decrypt.Base64DecryptUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class SharedPrefsUtils {

    public static SharedPreferences prefs;

    public static boolean contains(String prefix, String key) {
        return prefs.contains(buildKey(prefix, key));
    }

    public static boolean getBoolean(String prefix, String key, boolean defValue) {
        return prefs.getBoolean(buildKey(prefix, key), defValue);
    }

    public static int getInt(String prefix, String key, int defValue) {
        return prefs.getInt(buildKey(prefix, key), defValue);
    }

    public static long getLong(String prefix, String key, long defValue) {
        return prefs.getLong(buildKey(prefix, key), defValue);
    }

    public static String getString(String prefix, String key, String defValue) {
        return prefs.getString(buildKey(prefix, key), defValue);
    }

    public static Set<String> getStringSet(String key, Set<String> defValues) {
        return prefs.getStringSet(key, defValues);
    }

    public static HashMap<String, HashMap<String, String>> getMapOfMaps(String key) {
        // A missing or empty value returns null, not an empty map; a malformed value returns
        // whatever entries were parsed before the error.
        String json = prefs.getString(key, "");
        if (json.length() > 0) {
            HashMap<String, HashMap<String, String>> map = new HashMap<>();
            try {
                JSONObject object = new JSONObject(json);
                Iterator<String> keys = object.keys();
                while (keys.hasNext()) {
                    String name = keys.next();
                    // Each top-level value is read as text and parsed again by parseMap, so
                    // {"a":{"x":"1"}} becomes a→{x→1}.
                    map.put(name, parseMap(object.getString(name)));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return map;
        } else {
            return null;
        }
    }

    public static String buildKey(String prefix, String key) {
        // This is plain concatenation with no separator, so ("ab","c") and ("a","bc") both map to
        // "abc".
        return prefix + key;
    }

    public static void putBoolean(String prefix, String key, boolean value) {
        // commit writes synchronously on the calling thread; its success result is ignored.
        prefs.edit().putBoolean(buildKey(prefix, key), value).commit();
    }

    public static void putInt(String prefix, String key, int value) {
        prefs.edit().putInt(buildKey(prefix, key), value).commit();
    }

    public static void putLong(String prefix, String key, long value) {
        prefs.edit().putLong(buildKey(prefix, key), value).commit();
    }

    public static void putString(String prefix, String key, String value) {
        prefs.edit().putString(buildKey(prefix, key), value).commit();
    }

    public static void putStringSet(String key, Set<String> values) {
        // Unlike the prefixed put methods, this uses apply, which writes asynchronously.
        prefs.edit().putStringSet(key, values).apply();
    }

    public static <K, V> void putMap(String key, Map<K, V> map) {
        SharedPreferences.Editor editor = prefs.edit();
        try {
            // If building the JSON fails, nothing is put, but apply still runs and leaves the
            // stored value unchanged.
            editor.putString(key, new JSONObject(map).toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        editor.apply();
    }

    public static HashMap<String, String> parseMap(String json) {
        HashMap<String, String> map = new HashMap<>();
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String name = keys.next();
                // getString turns non-string values into text, so {"n":5} yields n→"5"; on bad
                // JSON the map holds only the entries read before the error, possibly none.
                map.put(name, object.getString(name));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    public static void init(Context context) {
        // Only the first call opens the file; later calls, even with another Context, reuse it.
        if (null == prefs) {
            prefs = context.getSharedPreferences(Base64DecryptUtils.decrypt(new byte[]{}, 225), Context.MODE_PRIVATE);
        }
    }

}
