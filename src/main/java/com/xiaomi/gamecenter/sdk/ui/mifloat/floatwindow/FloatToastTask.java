/*
 * Runnable that shows a long toast through the held manager's context. Toast.makeText needs a
 * thread with a Looper, so the task is meant to run on such a thread, for example the main thread.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.widget.Toast;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

/**
 * 悬浮窗Toast任务
 */
public class FloatToastTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager manager;

    public FloatToastTask(MiFloatManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1250, new Class[0], Void.TYPE).a) {
            return;
        }
        // The message text comes from a decrypt call rather than a resource.
        Toast.makeText(manager.mContext, Base64DecryptUtils.decrypt(new byte[]{}, 143), Toast.LENGTH_LONG).show();
    }
}
