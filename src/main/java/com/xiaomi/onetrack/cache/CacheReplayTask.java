/*
 * Drains the file-backed LocalEventCache into an EventListener: it reads today's entries, hands
 * each name/extras pair to the callback, then force-clears the cache directory. It runs after
 * LocalEventCache.replayCache has set the replaying flag, and it resets that flag when it
 * finishes.
 */
package com.xiaomi.onetrack.cache;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.api.EventListener;
import com.xiaomi.onetrack.util.Logger2;

import java.util.List;

import org.json.JSONObject;

public final class CacheReplayTask implements Runnable {

    public final EventListener callback;

    public CacheReplayTask(EventListener callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            // readCache returns null when today's cache file does not exist, which is why the list
            // is null-checked before the loop.
            List<JSONObject> cache = LocalEventCache.readCache();
            // 将缓存中的事件逐条交给回调
            if (cache != null && cache.size() > 0) {
                for (JSONObject entry : cache) {
                    String name = entry.optString(Base64DecryptUtils.decrypt(new byte[]{}, 71));
                    String extras = entry.optString(HexDecryptUtils.decrypt(new byte[]{}, 248));
                    callback.onEvent(name, extras);
                }
            }
            // force=true deletes today's file as well, so the replayed entries are not delivered a
            // second time. This also runs when the list was null or empty.
            LocalEventCache.clearCache(true);
        } catch (Exception e) {
            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 225), Base64DecryptUtils.decrypt(new byte[]{}, 82) + e.toString());
        }
        // Sits outside the try so the flag is cleared even after a failure, which lets
        // isReplayable return true again.
        LocalEventCache.setReplaying(false);
    }
}
