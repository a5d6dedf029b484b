/*
 * Reattaches the manager's float container to its container. It removes the float container, adds
 * it back sized to the manager's stored screen bounds, and restores its saved float state. It then
 * schedules message 1008 on the manager's handler after 500 ms.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.ViewGroup;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

public class ReAddViewRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager manager;

    public ReAddViewRunnable(MiFloatManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {

        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1241, new Class[0], Void.TYPE);
        if (proxy.isSupported) {
            return;
        }

        // The float container is removed first so it has no parent when added again; if it still
        // has one, an error is logged and the addView below throws IllegalStateException.
        MiFloatManager.getContainer(manager).removeView(MiFloatManager.getFloatContainer(manager));
        // The width and height are read from manager.screenBounds at the moment this runs.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(manager.screenBounds.width, manager.screenBounds.height);
        if (MiFloatManager.getFloatContainer(manager).getParent() != null) {
            Logger.e(MiFloatManager.getLogTag(), Base64DecryptUtils.decrypt(new byte[]{}, 159));
        }
        MiFloatManager.getContainer(manager).addView(MiFloatManager.getFloatContainer(manager), params);
        MiFloatManager.getFloatContainer(manager).restore(MiFloatManager.getFloatState(manager));
        // Removing before sending keeps at most one 1008 message pending, so repeated runs within
        // 500 ms restart the delay instead of stacking.
        MiFloatManager.getHandler(manager).removeMessages(1008);
        MiFloatManager.getHandler(manager).sendEmptyMessageDelayed(1008, 500);
    }
}
