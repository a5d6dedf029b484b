package com.xiaomi.gamecenter.sdk.robust;

/**
 * Stand-in for the channel SDK's hot-patch runtime: a patch installed for a class. The
 * classes keep one in a static field; no patch is ever installed here, so each stays null.
 */
public interface ChangeQuickRedirect {
}
