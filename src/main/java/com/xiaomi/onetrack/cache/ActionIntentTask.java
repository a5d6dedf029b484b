/*
 * Reacts to a broadcast Intent on a worker thread. When its action matches either of two known
 * actions, it logs, picks an upload priority from the action, asks EventUploader to dispatch that
 * priority and asks UploadScheduler to schedule an upload. Any other action is ignored.
 */
package com.xiaomi.onetrack.cache;

import android.content.Intent;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.event2.EventPayload;
import com.xiaomi.onetrack.schedule.UploadScheduler;
import com.xiaomi.onetrack.util.Logger2;

public class ActionIntentTask implements Runnable {

    public final EventProcessor processor;
    public final Intent intent;

    public ActionIntentTask(EventProcessor processor, Intent data) {
        this.processor = processor;
        this.intent = data;
    }

    @Override
    public void run() {
        String action = intent.getAction();
        if (action.equals(Base64DecryptUtils.decrypt(new byte[]{}, 164)) || action.equals(HexDecryptUtils.decrypt(new byte[]{}, 158))) {
            Logger2.info(Base64DecryptUtils.decrypt(new byte[]{}, 95), HexDecryptUtils.decrypt(new byte[]{}, 77));
            // Priority is low only when the action matches this third string; every other accepted
            // action is dispatched as high priority.
            int priority = action.equals(Base64DecryptUtils.decrypt(new byte[]{}, 196)) ?
                    EventPayload.PRIORITY_LOW :
                    EventPayload.PRIORITY_HIGH;
            EventUploader.getInstance().dispatch(priority, false);
            UploadScheduler.getInstance().requestUpload();
        }
    }
}
