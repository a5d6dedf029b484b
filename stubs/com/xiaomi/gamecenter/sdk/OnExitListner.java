package com.xiaomi.gamecenter.sdk;

/** Stand-in for the channel SDK's exit answer: a code (10001 = the player confirmed the exit). */
public interface OnExitListner {
    void onExit(int code);
}
