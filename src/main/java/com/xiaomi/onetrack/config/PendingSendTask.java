/*
 * Runnable that walks a JSON array of config entries in the payload. For each named entry whose
 * advertised version is newer than the local one, it schedules a refresh message on
 * RemoteConfigManager's handler after a random delay. A shared status map marks scheduled keys so
 * later payloads don't queue duplicates.
 */
package com.xiaomi.onetrack.config;

import android.os.Message;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.util.Logger2;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PendingSendTask implements Runnable {
    public PendingSendTask(JSONObject jsonObject) {
        this.payload = jsonObject;
    }

    @Override
    public void run() {
        Logger2.d(HexDecryptUtils.decrypt(new byte[0], 226), Base64DecryptUtils.decrypt(new byte[0], 13));
        // optJSONArray gives null when the field is absent or not an array, so nothing is done.
        JSONArray configs = this.payload.optJSONArray(Base64DecryptUtils.decrypt(new byte[0], 197));
        if (configs != null) {
            for (int i = 0; i < configs.length(); i++) {
                JSONObject config = configs.optJSONObject(i);
                String key;
                // Non-object elements come back null and map to an empty key, which is skipped
                // below.
                if (config == null) {
                    key = "";
                } else {
                    key = config.optString(HexDecryptUtils.decrypt(new byte[0], 228));
                }
                Logger2.d(Base64DecryptUtils.decrypt(new byte[0], 123), HexDecryptUtils.decrypt(new byte[0], 121) + key);
                if (!TextUtils.isEmpty(key)) {
                    // optInt yields 0 for a missing field, which the version > 0 test rejects.
                    int version = config == null ? 0 : config.optInt(Base64DecryptUtils.decrypt(new byte[0], 255));
                    int localVersion = ConfigManager.getInstance().getConfigInt(key);
                    boolean needsRefresh = RemoteConfigManager.needsRefresh(key);
                    boolean pending;
                    if (RemoteConfigManager.getStatusMap().containsKey(key) && RemoteConfigManager.getStatusMap().get(key)) {
                        pending = true;
                    } else {
                        pending = false;
                    }
                    Logger2.d(Base64DecryptUtils.decrypt(new byte[0], 10), Base64DecryptUtils.decrypt(new byte[0], 22) + localVersion + Base64DecryptUtils.decrypt(new byte[0], 8) + version + Base64DecryptUtils.decrypt(new byte[0], 194) + needsRefresh + HexDecryptUtils.decrypt(new byte[0], 125) + pending);
                    // For example, remote 5 against local 3, with a refresh needed and no pending
                    // mark, schedules; remote 3 against local 3 does not.
                    if (version > 0 && version > localVersion && needsRefresh && !pending) {
                        Message msg = Message.obtain();
                        msg.what = 0;
                        msg.obj = key;
                        // Random delay of up to 30 minutes
                        long delay = (long) (Math.random() * 1800000.0d);
                        Logger2.d(Base64DecryptUtils.decrypt(new byte[0], 64), HexDecryptUtils.decrypt(new byte[0], 46) + delay + HexDecryptUtils.decrypt(new byte[0], 153));
                        RemoteConfigManager.getHandler().sendMessageDelayed(msg, delay);
                        // Setting the mark right after posting makes repeat payloads skip this key
                        // while the message waits.
                        RemoteConfigManager.getStatusMap().put(key, Boolean.TRUE);
                    }
                }
            }
        }
    }
    public final JSONObject payload;
}
