/*
 * Detaches the shared float view from its parent, writes a debug log line, and marks the manager
 * as not showing. It does no context check before detaching.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatViewHelper;

public class HideFloatTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager floatManager;

    public HideFloatTask(final MiFloatManager manager) {
        this.floatManager = manager;
    }

    @Override
    public void run() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1266, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The view is detached before the flag is cleared, so the manager reads as showing until
        // removal has been attempted.
        FloatViewHelper.removeFromParent(MiFloatManager.mFloatView);
        Logger.d(MiFloatManager.getLogTag(), Base64DecryptUtils.decrypt(new byte[]{}, 80));
        MiFloatManager.setShowing(floatManager, false);
    }
}
