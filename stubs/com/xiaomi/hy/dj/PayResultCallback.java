package com.xiaomi.hy.dj;

/** Stand-in for the billing service's answer: paid (with a receipt) or an error code. */
public interface PayResultCallback {
    void onSuccess(String receipt);

    void onError(int code, String message);
}
