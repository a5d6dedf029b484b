/*
 * Sets a MiFloatView's status to NORMAL when an animation starts and logs a fixed message when it
 * ends; the repeat callback does nothing. Its code matches ShowNormalAnimationListener apart from
 * the proxy method number and the logged message.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.animation.Animation;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

public class NormalAnimationListener implements Animation.AnimationListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatView view;

    public NormalAnimationListener(MiFloatView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // The status flips at the start, so the view counts as NORMAL for the whole animation.
        // FloatViewClickListener therefore passes clicks through unless the separate animating
        // flag is set.
        this.view.status = MiFloatView.STATUS.NORMAL;
    }

    @Override
    public void onAnimationEnd(Animation animation) {

        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 1315, new Class[]{Animation.class}, Void.TYPE);
        if (proxy.isSupported) {
            return;
        }

        Logger.i(MiFloatView.getLogTag(), HexDecryptUtils.decrypt(new byte[]{}, 220));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
