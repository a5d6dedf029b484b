/*
 * Fetches a configuration from the server, keeps it in memory and persists it through
 * KeyStoreCipher, then serves two token strings read from it. getTokens calls getConfig, which
 * tries memory first, then the encrypted copy in ConfigStore, and finally fetchConfig. fetchConfig
 * sends a fresh AES key, wrapped by RsaEncryptor, in a POST request. The server's payload is
 * decrypted with that same key, stored with its version as JSON, and saved along with a timestamp.
 * cachedConfig is the state all these methods share, and the class is a singleton reached through
 * getInstance.
 */
package com.xiaomi.onetrack.crypto;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.event2.AppContext;
import com.xiaomi.onetrack.http.HttpUtil;
import com.xiaomi.onetrack.util.CloudConfig;
import com.xiaomi.onetrack.util.ConfigStore;
import com.xiaomi.onetrack.util.FeatureUtils;
import com.xiaomi.onetrack.util.Logger2;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 负责获取服务器下发，并保存到本地（KeyStore加密）
 *
 */
public class ConfigManager {
    /**
     * Shared instance returned when the feature check in fetchConfig is enabled; it is never
     * assigned to cachedConfig.
     */
    public static final JSONObject EMPTY_JSON = new JSONObject();
    private static final String KEY_COMPRESSED_KEY = HexDecryptUtils.decrypt(new byte[]{}, 10);
    private static final String KEY_VERSION = HexDecryptUtils.decrypt(new byte[]{}, 23);
    private static final String KEY_TOKEN = HexDecryptUtils.decrypt(new byte[]{}, 96);
    private static final String KEY_TIME = Base64DecryptUtils.decrypt(new byte[]{}, 82);

    /**
     * One two-slot array that every getTokens call overwrites and returns, so callers holding it
     * see later updates.
     */
    private String[] tokens;
    /**
     * Stays null until a stored or fetched config has loaded; fetchConfig replaces it only on a
     * fully successful response.
     */
    private JSONObject cachedConfig;
    private Context context;

    /**
     * Holder idiom: INSTANCE is built when this class is first initialized, and the JVM makes that
     * happen once.
     */
    public static final class InstanceHolder {
        private static final ConfigManager INSTANCE = new ConfigManager();

        private InstanceHolder() {

        }

        public static ConfigManager getInstance() {
            return INSTANCE;
        }
    }

    private ConfigManager() {
        cachedConfig = null;
        tokens = new String[2];
        // The context is captured once, on the first getInstance call, so AppContext must already
        // hold a context by then.
        context = AppContext.getContext();
    }

    public static ConfigManager getInstance() {
        return InstanceHolder.getInstance();
    }

    private void logTokenStatus() {
        if (Logger2.debugEnabled) {
            if (TextUtils.isEmpty(tokens[0]) || TextUtils.isEmpty(tokens[1])) {
                Logger2.info(HexDecryptUtils.decrypt(new byte[]{}, 210), Base64DecryptUtils.decrypt(new byte[]{}, 154));
            } else {
                Logger2.info(Base64DecryptUtils.decrypt(new byte[]{}, 177), Base64DecryptUtils.decrypt(new byte[]{}, 244));
            }
        }
    }

    private JSONObject getConfig() {
        if (cachedConfig == null) {
            cachedConfig = readCachedConfig();
            if (cachedConfig == null) {
                // The fetch result is returned directly; if it is EMPTY_JSON or null, cachedConfig
                // stays null and the next call reads the store and fetches again.
                return fetchConfig();
            }
        }
        return cachedConfig;
    }

    private JSONObject readCachedConfig() {
        try {
            String configData = ConfigStore.getCachedConfig();
            // Nothing saved yet; null here makes getConfig fall through to a network fetch.
            if (TextUtils.isEmpty(configData)) {
                return null;
            }
            configData = KeyStoreCipher.keyStoreDecrypt(context, configData);
            return new JSONObject(configData);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /* 读取配置中的两个字段，配置为空时返回空字符串 */
    public synchronized String[] getTokens() {
        // Synchronized so two threads do not interleave writes into the shared tokens array.
        JSONObject config = getConfig();
        // optString returns "" for a missing key, so both slots end up as "" rather than null
        // whether the config or the key is absent.
        tokens[0] = config != null ? config.optString(HexDecryptUtils.decrypt(new byte[]{}, 115)) : "";
        tokens[1] = config != null ? config.optString(HexDecryptUtils.decrypt(new byte[]{}, 197)) : "";
        logTokenStatus();
        return tokens;
    }

    /**
     * 从服务器获取config
     */
    public JSONObject fetchConfig() {
        try {
            // When this feature check is true, the method returns without any network traffic, and
            // nothing is cached.
            if (FeatureUtils.isEnabled(Base64DecryptUtils.decrypt(new byte[]{}, 96))) {
                return EMPTY_JSON;
            }

            // A new AES key is made for every request and kept only in this local, so the response
            // can only be decrypted within this call.
            byte[] aesKey = AesCipher.generateKey();
            byte[] aesKeyEncrypted = RsaEncryptor.encryptWithPublicKey(aesKey);
            String aesKeyEncryptedAsBase64 = CodecUtils.encodeBase64(aesKeyEncrypted);

            Map<String, String> body = new HashMap<>();
            body.put(HexDecryptUtils.decrypt(new byte[]{}, 171), aesKeyEncryptedAsBase64);
            // The request body carries only the RSA-wrapped, Base64-encoded AES key.
            String response = HttpUtil.post(CloudConfig.getInstance().getBaseUrl(), body, true);
            if (!TextUtils.isEmpty(response)) {
                JSONObject responseJson = new JSONObject(response);
                int code = responseJson.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 230));
                JSONObject data = responseJson.optJSONObject(Base64DecryptUtils.decrypt(new byte[]{}, 104));
                // The config is accepted only when code is 0 and data is an object; any other
                // response leaves cachedConfig as it was.
                if (code == 0 && data != null) {
                    String configCompressed = data.optString(HexDecryptUtils.decrypt(new byte[]{}, 131));
                    String version = data.optString(HexDecryptUtils.decrypt(new byte[]{}, 216));
                    if (!TextUtils.isEmpty(configCompressed) && !TextUtils.isEmpty(version)) {
                        byte[] configBytes = CodecUtils.decodeBase64(configCompressed);
                        configBytes = AesCipher.decrypt(configBytes, aesKey);
                        // The decrypted bytes are re-encoded as Base64 so they can sit in a JSON
                        // string field.
                        String base64Str = CodecUtils.encodeBase64(configBytes);
                        JSONObject result = new JSONObject();
                        result.put(HexDecryptUtils.decrypt(new byte[]{}, 68), base64Str);
                        result.put(Base64DecryptUtils.decrypt(new byte[]{}, 248), version);

                        cachedConfig = result;
                        // The memory cache is set before persisting, so if encryption or saving
                        // throws, memory holds the new config while the store and timestamp keep
                        // older values.
                        String configEncrypted = KeyStoreCipher.keyStoreEncrypt(context, cachedConfig.toString());
                        ConfigStore.saveConfig(configEncrypted);
                        ConfigStore.saveTimestamp(System.currentTimeMillis());

                    }
                }
            }
        } catch (Exception e) {
            // Every failure is logged here, and the method then returns the previous cachedConfig,
            // which may be null.
            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 162), Base64DecryptUtils.decrypt(new byte[]{}, 119) + e.toString());
        }
        return cachedConfig;
    }

}
