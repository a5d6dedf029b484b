package com.xiaomi.gamecenter.sdk.protocol;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the channel's real-name query (its server is not rebuilt): no real name is on
 * record here, so every account is answered "not verified" (code 407).
 */
public class MessageRequestNewVerifyId {
    private final String uid;

    public MessageRequestNewVerifyId(Activity activity, String token, String appId, String uid, String sessionId, String openId) {
        this.uid = uid;
    }

    public String request() {
        try {
            return new JSONObject().put("code", 407).put("verified", false).put("uid", uid).toString();
        } catch (JSONException e) {
            return "";
        }
    }
}
