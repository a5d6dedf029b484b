/*
 * Starts the owning receiver's retry handler, then, if the network is connected, queues one upload
 * message for each of the low, normal and high priorities after that priority's configured
 * timeout. A priority that already has a message pending keeps it. Any exception is logged.
 */
package com.xiaomi.onetrack.cache;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.config.TrackConfig;
import com.xiaomi.onetrack.event2.EventPayload;
import com.xiaomi.onetrack.http.NetworkUtils;
import com.xiaomi.onetrack.util.Logger2;

public class StartupTask implements Runnable {
    public final ActionReceiver owner;

    public StartupTask(ActionReceiver receiver) {
        this.owner = receiver;
    }

    @Override
    public void run() {
        // start runs before the network check, so it happens even when offline.
        this.owner.retryHandler.start();
        try {
            boolean networkConnected = NetworkUtils.isNetworkConnected();
            byte[] encryptedBytes = new byte[]{6, 118, 26, 117, 20, 112, 36, 77, 32, 69, 55};
            Logger2.log(HexDecryptUtils.decrypt(encryptedBytes, 83), Base64DecryptUtils.decrypt(new byte[]{}, 142) + networkConnected);
            if (networkConnected) {
                int[] priorities = new int[]{EventPayload.PRIORITY_LOW, EventPayload.PRIORITY_NORMAL, EventPayload.PRIORITY_HIGH};

                int count = priorities.length;

                for(int index = 0; index < count; ++index) {
                    int priority = priorities[index];
                    int delay = TrackConfig.getTimeout(priority);
                    // Unlike sendDelayed, an existing message is kept rather than replaced, so its
                    // earlier timer still holds.
                    if (!this.owner.retryHandler.hasMessages(priority)) {
                        this.owner.retryHandler.sendEmptyMessageDelayed(priority, delay);
                    }
                }
            }
        } catch (Exception e) {
            // An exception ends the loop early, so later priorities are not queued.
            Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 146), HexDecryptUtils.decrypt(new byte[]{}, 77) + e);
        }

    }
}
