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

    @Override // java.lang.Runnable
    public void run() {
        Logger2.d(HexDecryptUtils.decrypt(new byte[0], 226), Base64DecryptUtils.decrypt(new byte[0], 13));
        JSONArray optJSONArray = this.payload.optJSONArray(Base64DecryptUtils.decrypt(new byte[0], 197));
        if (optJSONArray != null) {
            for (int i = 0; i < optJSONArray.length(); i++) {
                JSONObject optJSONObject = optJSONArray.optJSONObject(i);
                String key;
                if (optJSONObject == null) {
                    key = "";
                } else {
                    key = optJSONObject.optString(HexDecryptUtils.decrypt(new byte[0], 228));
                }
                Logger2.d(Base64DecryptUtils.decrypt(new byte[0], 123), HexDecryptUtils.decrypt(new byte[0], 121) + key);
                if (!TextUtils.isEmpty(key)) {
                    int opt = optJSONObject == null ? 0 : optJSONObject.optInt(Base64DecryptUtils.decrypt(new byte[0], 255));
                    int configInt = ConfigManager.getInstance().getConfigInt(key);
                    boolean needsRefresh = RemoteConfigManager.needsRefresh(key);
                    boolean pending;
                    if (RemoteConfigManager.getStatusMap().containsKey(key) && RemoteConfigManager.getStatusMap().get(key)) {
                        pending = true;
                    } else {
                        pending = false;
                    }
                    Logger2.d(Base64DecryptUtils.decrypt(new byte[0], 10), Base64DecryptUtils.decrypt(new byte[0], 22) + configInt + Base64DecryptUtils.decrypt(new byte[0], 8) + opt + Base64DecryptUtils.decrypt(new byte[0], 194) + needsRefresh + HexDecryptUtils.decrypt(new byte[0], 125) + pending);
                    if (opt > 0 && opt > configInt && needsRefresh && !pending) {
                        Message obtain = Message.obtain();
                        obtain.what = 0;
                        obtain.obj = key;
                        // Random delay of up to 30 minutes
                        long random = (long) (Math.random() * 1800000.0d);
                        Logger2.d(Base64DecryptUtils.decrypt(new byte[0], 64), HexDecryptUtils.decrypt(new byte[0], 46) + random + HexDecryptUtils.decrypt(new byte[0], 153));
                        RemoteConfigManager.getHandler().sendMessageDelayed(obtain, random);
                        RemoteConfigManager.getStatusMap().put(key, Boolean.TRUE);
                    }
                }
            }
        }
    }
    public final JSONObject payload;
}
