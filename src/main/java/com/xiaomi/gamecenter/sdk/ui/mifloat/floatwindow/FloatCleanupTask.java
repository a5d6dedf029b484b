/*
 * Runnable that takes the float's root view and its container off the window, then clears the
 * manager's active view and drag flag. If resetAfter is set, it also rebuilds the float view. The
 * whole sequence sits in a try block, so any exception is logged with its stack trace instead of
 * escaping to the thread that runs the task.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatViewHelper;

/**
 * 悬浮窗清理任务
 */
public class FloatCleanupTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager manager;
    public final boolean resetAfter;

    public FloatCleanupTask(MiFloatManager manager, boolean resetAfter) {
        this.manager = manager;
        this.resetAfter = resetAfter;
    }

    @Override
    public void run() {
        if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1248, new Class[0], Void.TYPE).a) {
            return;
        }
        try {
            FloatViewHelper.removeFromWindow(manager.mFloatRootView);
            FloatViewHelper.removeFromWindow(manager.mFloatContainer);

            // These are cleared after both views are removed, so the manager no longer counts a
            // view as active or a drag as in progress.
            manager.mActiveView = null;
            manager.mIsFloatDragged = false;
            // resetAfter is fixed when the task is built, so each posted instance carries its own
            // choice.
            if (resetAfter) {
                manager.refreshFloatView();
            }
            // The landscape adjustment runs after the optional refresh and uses the static float
            // view, not a field of this task.
            if (manager.mIsLand) {
                MiFloatManager.mFloatView.adjustForLandscape();
            }
        } catch (Exception e) {
            Logger.e(MiFloatManager.TAG, Base64DecryptUtils.decrypt(new byte[]{}, 162) + Logger.getStackTraceString(e));
        }
    }
}
