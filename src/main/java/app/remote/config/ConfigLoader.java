/*
 * Turns a JSON configuration text into a ConfigLoader holding three lists: labelled sets of
 * key/value items, groups flattened into string maps, and rules of tokens and ids. load takes the
 * text from a bundled asset, or from one element of an XML file in the app's files directory, and
 * passes it to parseConfig. parseConfig runs parseRoot, which fills the lists through loadSets,
 * loadGroups and loadRules. parseRoot also copies a nested JSON string into the static rawConfig
 * field, which the four static version getters read later. Those getters therefore see values only
 * after some parse has stored that string.
 */
package app.remote.config;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;

import com.xiaomi.onetrack.util.Logger2;
import ad.banner.internal.JsonOptions;

public class ConfigLoader {
    /**
     * These static fields are shared by every instance and hold the last value each getter read;
     * they stay 0 until a getter reads one.
     */
    public static int minVersion = 0;
    public static int maxVersion = 0;
    public static int fallbackVersion = 0;
    public static int currentVersion = 0;
    /**
     * Stays empty until parseRoot finds a non-empty nested JSON string, and is then overwritten by
     * whichever instance parses last.
     */
    public static String rawConfig = "";

    /**
     * One entry of a set; group is not read from JSON but copied from the owning set's label by
     * parseItems before parse runs.
     */
    public static class ConfigItem {
        public String key;
        public String group;
        public String value;
        public String description;
        public int level;

        /**
         * Each field falls back to an empty string or -1 when its key is absent, so parse always
         * returns true and every JSON object in the array becomes an item.
         */
        public boolean parse(JSONObject o) {
            this.key = JsonOptions.getStringOrDefault(o, Base64DecryptUtils.decrypt(new byte[]{}, 89), "");
            this.value = JsonOptions.getStringOrDefault(o, HexDecryptUtils.decrypt(new byte[]{}, 173), "");
            JsonOptions.getStringOrDefault(o, HexDecryptUtils.decrypt(new byte[]{}, 173), "");
            this.description = JsonOptions.getStringOrDefault(o, HexDecryptUtils.decrypt(new byte[]{}, 213), "");
            JsonOptions.getIntOrDefault(o, HexDecryptUtils.decrypt(new byte[]{}, 231), -1);
            this.level = JsonOptions.getIntOrDefault(o, HexDecryptUtils.decrypt(new byte[]{}, 251), -1);
            return true;
        }

        public String getKey() {
            return this.key;
        }

        public String getGroup() {
            return this.group;
        }

        public String getValue() {
            return this.value;
        }

        public int getLevel() {
            return this.level;
        }

        public String getDescription() {
            return this.description;
        }
    }

    /**
     * A labelled list of items, found by label through the outer findItem and then by item key
     * through this class's findItem.
     */
    public static class ConfigSet {
        public String label;
        public final ArrayList<ConfigItem> items = new ArrayList<>();

        /**
         * Linear, case-insensitive scan that returns the first match, so duplicate keys shadow
         * later ones; for example, items with keys "Mode" and "mode" queried with "MODE" return
         * the first. Returns null when nothing matches.
         */
        public ConfigItem findItem(String key) {
            if (this.items.size() > 0) {
                for (int i = 0; i < this.items.size(); i++) {
                    ConfigItem item = this.items.get(i);
                    if (item.getKey().equalsIgnoreCase(key)) {
                        return item;
                    }
                }
            }
            return null;
        }

        /**
         * Each element is parsed on its own, so a non-object element throws, is logged and skipped
         * while the rest still load; items are appended and never cleared, so a second call adds
         * duplicates.
         */
        public void parseItems(JSONArray arr) {
            for (int i = 0; i < arr.length(); i++) {
                try {
                    ConfigItem set = new ConfigItem();
                    // The label must be set before parsing, because the item keeps it as its
                    // group.
                    set.group = this.label;
                    if (set.parse(arr.getJSONObject(i))) {
                        this.items.add(set);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Returns true whenever the items key is present, even if reading the array then throws; a
         * false result makes loadSets drop the set.
         */
        public boolean parse(JSONObject o) {
            this.label = JsonOptions.getStringOrDefault(o, Base64DecryptUtils.decrypt(new byte[]{}, 197), "");
            JsonOptions.getStringOrDefault(o, Base64DecryptUtils.decrypt(new byte[]{}, 139), "");
            JsonOptions.getStringOrDefault(o, Base64DecryptUtils.decrypt(new byte[]{}, 17), "");
            if (o.has(Base64DecryptUtils.decrypt(new byte[]{}, 157))) {
                try {
                    JSONArray arr = o.getJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 254));
                    parseItems(arr);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return true;
            }
            return false;
        }
    }

    /**
     * A group whose fields are also copied into params as strings, so callers can read everything
     * from one map. Weight defaults to 100 when absent.
     */
    public static class ConfigGroup {
        public boolean parse(JSONObject o) {
            this.key = JsonOptions.getStringOrDefault(o, Base64DecryptUtils.decrypt(new byte[]{}, 114), "");
            this.title = JsonOptions.getStringOrDefault(o, Base64DecryptUtils.decrypt(new byte[]{}, 149), "");
            this.mode = JsonOptions.getStringOrDefault(o, Base64DecryptUtils.decrypt(new byte[]{}, 47), "");
            this.weight = JsonOptions.getIntOrDefault(o, HexDecryptUtils.decrypt(new byte[]{}, 57), 100);
            String tagsStr = JsonOptions.getStringOrDefault(o, Base64DecryptUtils.decrypt(new byte[]{}, 64), "");
            if (!TextUtils.isEmpty(tagsStr)) {
                // Tags stay null when the field is missing or empty, and in that case no tags
                // entry is put into params.
                this.tags = tagsStr.split(HexDecryptUtils.decrypt(new byte[]{}, 125));
            }
            this.params.put(Base64DecryptUtils.decrypt(new byte[]{}, 189), this.key);
            this.params.put(HexDecryptUtils.decrypt(new byte[]{}, 9), this.title);
            this.params.put(Base64DecryptUtils.decrypt(new byte[]{}, 172), this.mode);
            this.params.put(Base64DecryptUtils.decrypt(new byte[]{}, 74), String.valueOf(this.weight));
            if (this.tags != null) {
                // Join the tags back together, dropping the trailing separator
                String tstr = "";
                for (String tag : this.tags) {
                    tstr = tstr + tag;
                    tstr = tstr + HexDecryptUtils.decrypt(new byte[]{}, 231);
                }
                // The substring removes exactly one character, so the whole trailing separator is
                // dropped only if the decoded separator is one character long.
                String tstr2 = tstr.substring(0, tstr.length() - 1);
                this.params.put(HexDecryptUtils.decrypt(new byte[]{}, 37), tstr2);
            }
            if (o.has(HexDecryptUtils.decrypt(new byte[]{}, 39))) {
                try {
                    // Ext entries are written after the fixed params, so an ext name equal to a
                    // fixed param name overwrites that value in params. If an exception occurs
                    // partway, the entries already copied stay.
                    this.ext = new HashMap<>();
                    JSONObject extJson = o.getJSONObject(HexDecryptUtils.decrypt(new byte[]{}, 74));
                    JSONArray extKeys = extJson.names();
                    // names() returns null for an empty JSON object, which is why the loop is
                    // guarded.
                    if (extKeys != null) {
                        for (int i = 0; i < extKeys.length(); i++) {
                            this.ext.put(extKeys.getString(i), extJson.getString(extKeys.getString(i)));
                            this.params.put(extKeys.getString(i), extJson.getString(extKeys.getString(i)));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Always true, so every object element becomes a group.
            return true;
        }

        public String key;
        public String title;
        public String mode;
        public int weight;
        public String[] tags = null;
        public HashMap<String, String> ext = null;
        public final HashMap<String, String> params = new HashMap<>();
    }

    public class ConfigGroupList extends ArrayList<ConfigGroup> {
    }

    /**
     * Holds string tokens and optional integer ids read from one JSON object.
     */
    public static class Rule {
        public final ArrayList<String> tokens = new ArrayList<>();
        public final ArrayList<Integer> ids = new ArrayList<>();

        /**
         * Tokens are read first; if that array is missing, the exception also skips the ids. The
         * rule still returns true and is kept with both lists empty.
         */
        public boolean parse(JSONObject o) {
            JsonOptions.getStringOrDefault(o, HexDecryptUtils.decrypt(new byte[]{}, 122), "");
            try {
                JSONArray tokensA = o.getJSONArray(Base64DecryptUtils.decrypt(new byte[]{65, 109, 115, 80, 102, 65, 61, 61, 10}, 113));
                for (int t = 0; t < tokensA.length(); t++) {
                    this.tokens.add(tokensA.getString(t));
                }
                if (o.has(HexDecryptUtils.decrypt(new byte[]{}, 29))) {
                    JSONArray idsA = o.getJSONArray(HexDecryptUtils.decrypt(new byte[]{}, 240));
                    for (int t2 = 0; t2 < idsA.length(); t2++) {
                        this.ids.add(Integer.valueOf(idsA.getInt(t2)));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return true;
        }
    }

    public static class RuleList extends ArrayList<Rule> {
    }

    /**
     * Holds the full JSON text only for instances built by parseConfig, and only after parseRoot
     * succeeded; otherwise it is null.
     */
    public String getSource() {
        return this.source;
    }

    public static class ConfigSetList extends ArrayList<ConfigSet> {
    }

    public String source;
    public boolean enabled;
    /**
     * The three lists are final and are cleared and refilled by their load methods rather than
     * replaced.
     */
    public final ConfigSetList sets;
    public final ConfigGroupList groups;
    public final RuleList rules;

    public ConfigLoader() {
        this.enabled = false;
        this.sets = new ConfigSetList();
        this.groups = new ConfigGroupList();
        this.rules = new RuleList();
        Base64DecryptUtils.decrypt(new byte[]{}, 114);
    }

    // Valid only when sets, groups and rules are all present and non-empty
    public final boolean parseRoot(String source) {
        // One try block covers every step, so a JSONException stops the remaining steps while
        // keeping what is already loaded. For example, if sets and groups load but the rules value
        // is not an array, hasRules stays false and the result is false.
        boolean hasSets = false;
        boolean hasGroups = false;
        boolean hasRules = false;
        try {
            JSONObject o = new JSONObject(source);
            if (o.has(Base64DecryptUtils.decrypt(new byte[]{}, 200))) {
                hasSets = loadSets(o.getJSONArray(HexDecryptUtils.decrypt(new byte[]{}, 37)));
            }
            if (o.has(Base64DecryptUtils.decrypt(new byte[]{}, 14))) {
                hasGroups = loadGroups(o.getJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 181)));
            }
            if (o.has(Base64DecryptUtils.decrypt(new byte[]{}, 97))) {
                hasRules = loadRules(o.getJSONArray(HexDecryptUtils.decrypt(new byte[]{}, 232)));
            }
            if (o.has(HexDecryptUtils.decrypt(new byte[]{}, 213))) {
                // Only the integer 1 enables the config; 0, 2 or an absent key leave enabled
                // false.
                this.enabled = o.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 186)) == 1;
            }
            if (o.has(Base64DecryptUtils.decrypt(new byte[]{}, 197))) {
                o.getString(HexDecryptUtils.decrypt(new byte[]{}, 166));
            }
            if (o.has(Base64DecryptUtils.decrypt(new byte[]{}, 89))) {
                o.getString(Base64DecryptUtils.decrypt(new byte[]{}, 64));
            }
            if (o.has(HexDecryptUtils.decrypt(new byte[]{}, 146))) {
                o.getString(HexDecryptUtils.decrypt(new byte[]{}, 25));
            }
            // The nested value is itself a JSON string that is parsed a second time. optString
            // yields an empty string when its key is absent, which clears rawConfig. This runs
            // even if parseRoot then returns false.
            if (o.has(Base64DecryptUtils.decrypt(new byte[]{}, 252))) {
                String renewJson = o.getString(HexDecryptUtils.decrypt(new byte[]{}, 183));
                if (!TextUtils.isEmpty(renewJson)) {
                    JSONObject renewObject = new JSONObject(renewJson);
                    rawConfig = renewObject.optString(Base64DecryptUtils.decrypt(new byte[]{}, 222));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return hasSets && hasGroups && hasRules;
    }

    /**
     * Returns the asset's text only when a file with that exact name is listed in the asset root;
     * it returns null when the file is missing, when listing returns null, or on an I/O error.
     */
    public static String readAssetText(@NonNull Context context) {
        String configFile = HexDecryptUtils.decrypt(new byte[]{}, 223);
        try {
            boolean exists = false;
            String[] assets = context.getAssets().list("");
            if (assets != null) {
                int length = assets.length;
                int i = 0;
                // Stops at the first name that is equal; exists stays false if the loop runs past
                // the end.
                while (true) {
                    if (i < length) {
                        String file = assets[i];
                        if (!file.equals(configFile)) {
                            i++;
                        } else {
                            exists = true;
                            break;
                        }
                    } else {
                        break;
                    }
                }
            }
            if (exists) {
                InputStream is = context.getAssets().open(configFile);
                // The buffer is sized from available() and filled by a single read call, then
                // decoded as UTF-8.
                int size = is.available();
                byte[] buffer = new byte[size];
                is.read(buffer);
                is.close();
                String text = new String(buffer, StandardCharsets.UTF_8);
                return text;
            }
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    // An enabled asset config wins; otherwise the stored XML config is tried before falling back
    public static ConfigLoader load(@NonNull Context context) {
        // Trace: if the asset parses but enabled is false, the XML text is tried. A parsed XML
        // config is returned whatever its enabled flag. If the XML fails, the disabled asset
        // config is returned, or null if both failed.
        String text = readAssetText(context);
        ConfigLoader config = parseConfig(text);
        if (config != null && config.enabled) {
            return config;
        }
        ConfigLoader xmlConfig = parseConfig(readXmlConfig(context));
        if (xmlConfig != null) {
            return xmlConfig;
        }
        return config;
    }

    /**
     * Parses an XML file in the app's files directory and returns the text of the first element
     * with one tag name. Any exception, including a missing file, gives null.
     */
    public static String readXmlConfig(@NonNull Context context) {
        String configFile = context.getFilesDir().getAbsolutePath()
                + File.separator
                + HexDecryptUtils.decrypt(new byte[]{}, 76);
        File src = new File(configFile);
        DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
        try {
            // Refuse DTDs so that no external entities get resolved
            documentBuilderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (Exception ignored) {
        }
        try (InputStream inputStream = new FileInputStream(src)) {
            // item(0) yields null when no element has that tag, and the method then returns null.
            Element element = (Element) documentBuilderFactory.newDocumentBuilder().parse(inputStream).getDocumentElement()
                    .getElementsByTagName(Base64DecryptUtils.decrypt(new byte[]{}, 16)).item(0);
            if (element != null) {
                return element.getTextContent();
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Null or empty text gives null without building an instance, and source is assigned only
     * after parseRoot returns true.
     */
    public static ConfigLoader parseConfig(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        ConfigLoader config = new ConfigLoader();
        if (config.parseRoot(text)) {
            config.source = text;
            return config;
        }
        return null;
    }

    /**
     * Parses rawConfig again on every call. optInt gives 0 when the key is missing or not numeric.
     * If rawConfig is empty or not valid JSON, the value cached earlier is returned unchanged.
     */
    public static int loadMinVersion() {
        if (!TextUtils.isEmpty(rawConfig)) {
            try {
                JSONObject o = new JSONObject(rawConfig);
                minVersion = o.optInt(HexDecryptUtils.decrypt(new byte[]{}, 181));
                String type = HexDecryptUtils.decrypt(new byte[]{}, 129);
                Logger2.logDebug(type, Base64DecryptUtils.decrypt(new byte[]{}, 75) + minVersion);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return minVersion;
    }

    /**
     * Same pattern as loadMinVersion but updates maxVersion; a parse failure is logged and leaves
     * the earlier cached value.
     */
    public static int loadMaxVersion() {
        if (!TextUtils.isEmpty(rawConfig)) {
            try {
                JSONObject o = new JSONObject(rawConfig);
                maxVersion = o.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 139));
                String type = HexDecryptUtils.decrypt(new byte[]{}, 96);
                Logger2.logDebug(type, Base64DecryptUtils.decrypt(new byte[]{}, 251) + maxVersion);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return maxVersion;
    }

    /**
     * Updates fallbackVersion from the same nested JSON, with 0 when the key is absent, then
     * writes a debug log of it.
     */
    public static int loadFallbackVersion() {
        if (!TextUtils.isEmpty(rawConfig)) {
            try {
                JSONObject o = new JSONObject(rawConfig);
                fallbackVersion = o.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 144));
                String type = HexDecryptUtils.decrypt(new byte[]{}, 180);
                Logger2.logDebug(type, HexDecryptUtils.decrypt(new byte[]{}, 125) + fallbackVersion);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return fallbackVersion;
    }

    /**
     * Reads currentVersion the same way; with rawConfig empty it simply returns the last stored
     * value, initially 0.
     */
    public static int loadCurrentVersion() {
        if (!TextUtils.isEmpty(rawConfig)) {
            try {
                JSONObject o = new JSONObject(rawConfig);
                currentVersion = o.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 253));
                String type = Base64DecryptUtils.decrypt(new byte[]{}, 207);
                Logger2.logDebug(type, Base64DecryptUtils.decrypt(new byte[]{}, 57) + currentVersion);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return currentVersion;
    }

    /**
     * Clearing first keeps repeated parses from piling up rules. The result depends only on the
     * array's length: two non-object elements leave rules empty but still return true.
     */
    public final boolean loadRules(JSONArray arr) {
        this.rules.clear();
        for (int i = 0; i < arr.length(); i++) {
            try {
                Rule set = new Rule();
                if (set.parse(arr.getJSONObject(i))) {
                    this.rules.add(set);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return arr.length() > 0;
    }

    /**
     * Sets whose parse returns false, because the items key is absent, are left out, yet a
     * non-empty input array still counts as present.
     */
    public final boolean loadSets(JSONArray arr) {
        this.sets.clear();
        for (int i = 0; i < arr.length(); i++) {
            try {
                ConfigSet set = new ConfigSet();
                if (set.parse(arr.getJSONObject(i))) {
                    this.sets.add(set);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return arr.length() > 0;
    }

    /**
     * Every object element is kept, because ConfigGroup.parse always returns true; non-object
     * elements are logged and skipped.
     */
    public final boolean loadGroups(JSONArray arr) {
        this.groups.clear();
        for (int i = 0; i < arr.length(); i++) {
            try {
                ConfigGroup set = new ConfigGroup();
                if (set.parse(arr.getJSONObject(i))) {
                    this.groups.add(set);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return arr.length() > 0;
    }

    /**
     * Only the first set whose label matches without regard to case is searched. If that set lacks
     * the key, null is returned even when a later set with the same label has it. An empty group
     * or key returns null at once.
     */
    public ConfigItem findItem(String group, String key) {
        if (this.sets.size() > 0 && !TextUtils.isEmpty(group) && !TextUtils.isEmpty(key)) {
            for (int i = 0; i < this.sets.size(); i++) {
                ConfigSet set = this.sets.get(i);
                if (set != null && set.label.toLowerCase().equals(group.toLowerCase())) {
                    return set.findItem(key);
                }
            }
        }
        return null;
    }
}
