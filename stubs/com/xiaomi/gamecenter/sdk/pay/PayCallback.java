package com.xiaomi.gamecenter.sdk.pay;

/** Stand-in for the channel SDK's answer to a screen's caller: a request code and a result text. */
public interface PayCallback {
    void onResult(int requestCode, String result);
}
