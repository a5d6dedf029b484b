package com.xiaomi.gamecenter.sdk.verifyid;

import org.json.JSONObject;

/** Stand-in for the channel's real-name answer: a code, whether verified, and the verify info. */
public class MessageVerifyId {
    private final int code;
    private final boolean verified;
    private final String verifyInfo;

    public MessageVerifyId(JSONObject json) {
        code = json.optInt("code", -1);
        verified = json.optBoolean("verified");
        verifyInfo = json.optString("verifyInfo");
    }

    public int getCode() {
        return code;
    }

    public boolean isVerified() {
        return verified;
    }

    public String getVerifyInfo() {
        return verifyInfo;
    }
}
