package com.xiaomi.gamecenter.sdk;

/** Stand-in for the channel SDK's pay answer: a code (0 = paid). */
public interface OnPayProcessListener {
    void finishPayProcess(int code);
}
