/*
 * Builds an analytics event from its name, session, source package and a JSON payload. The send
 * time is stamped at construction, and the event's priority is looked up per event and package,
 * defaulting to 1. Failures are logged rather than thrown, so the constructor always yields an
 * object.
 */
package com.xiaomi.onetrack.event;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.xiaomi.onetrack.config.ConfigManager;
import com.xiaomi.onetrack.event2.EventPayload;
import com.xiaomi.onetrack.util.Logger2;

import org.json.JSONObject;

public class TrackEvent extends EventPayload {

    private static final String LOG_TAG = null;

    /**
     * @param eventName
     * @param sessionId
     * @param packageName
     * @param payload     扩展字段
     */
    public TrackEvent(String eventName, String sessionId, String packageName, String payload) {

        try {
            // These fields are set before the payload is parsed, so they survive a parse failure.
            setName(eventName);
            setSource(packageName);
            setSessionId(sessionId);
            setSendTime(System.currentTimeMillis());
            // The payload must be JSON object text; null or invalid input throws here, which skips
            // both extras and priority.
            JSONObject jsonObject = new JSONObject(payload);
            setExtras(jsonObject);

            //获取事件优先级，默认1
            int priority = ConfigManager.getInstance().getIntConfig(eventName, packageName, Base64DecryptUtils.decrypt(new byte[]{}, 137), 1);
            setPriority(priority);

        } catch (Exception e) {
            // A caught failure leaves whatever later fields were not reached at EventPayload's
            // defaults.
            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 189), Base64DecryptUtils.decrypt(new byte[]{}, 231) + e.toString());
        }


    }

}
