package com.xiaomi.gamecenter.sdk.anti.bean;

/** Stand-in for the anti-addiction service's user: ids, and whether the real name is verified. */
public class UserInfo {
    private final String uid;
    private final String openId;
    private final String sessionId;
    private String verifyInfo;
    private boolean verified;

    public UserInfo(String uid, String openId, String sessionId) {
        this.uid = uid;
        this.openId = openId;
        this.sessionId = sessionId;
    }

    public String getUid() {
        return uid;
    }

    public void setVerifyInfo(String verifyInfo) {
        this.verifyInfo = verifyInfo;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public boolean isVerified() {
        return verified;
    }
}
