/*
 * Runnable that calls init and then start on the MiFloatManager singleton, passing the held
 * manager's context. Any Throwable, errors included, is caught and logged with its stack trace.
 * The held manager supplies only the context; init and start go to getInstance().
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

/**
 * 悬浮窗初始化任务
 */
public class FloatInitTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager manager;

    public FloatInitTask(MiFloatManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1249, new Class[0], Void.TYPE).a) {
            return;
        }
        try {
            // init comes before start, and if it throws, start is skipped.
            MiFloatManager.getInstance().init(manager.mContext);
            MiFloatManager.getInstance().start();
        } catch (Throwable e) {
            Logger.e(MiFloatManager.TAG, HexDecryptUtils.decrypt(new byte[]{}, 11) + Logger.getStackTraceString(e));
        }
    }
}
