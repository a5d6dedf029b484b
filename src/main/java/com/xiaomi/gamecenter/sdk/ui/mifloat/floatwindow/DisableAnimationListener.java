/*
 * Reacts to a disable animation on a MiFloatView. While the animation runs, the view is marked
 * animating, put in DISABLE status, and made neither enabled nor clickable. When it ends, the view
 * is enabled again and set back to NORMAL, the float listener is told through
 * onDisableAnimationEnd, and the background is made transparent. Both callbacks first offer the
 * call to PatchProxy and skip their body when it reports the call supported.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.graphics.Color;
import android.view.animation.Animation;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

public class DisableAnimationListener implements Animation.AnimationListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The float view whose status and flags the callbacks change; it is fixed at construction.
     */
    public final MiFloatView view;

    public DisableAnimationListener(MiFloatView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {

        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 1311, new Class[]{Animation.class}, Void.TYPE);
        if (proxy.isSupported) {
            return;
        }

        Logger.i(MiFloatView.getLogTag(), Base64DecryptUtils.decrypt(new byte[]{}, 177));
        // The animating flag is set before the status changes, so FloatViewClickListener drops
        // clicks for the whole animation.
        MiFloatView.setAnimating(this.view, true);
        this.view.status = MiFloatView.STATUS.DISABLE;
        this.view.setEnabled(false);
        this.view.setClickable(false);
    }

    @Override
    public void onAnimationEnd(Animation animation) {

        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 1312, new Class[]{Animation.class}, Void.TYPE);
        if (proxy.isSupported) {
            return;
        }

        Logger.i(MiFloatView.getLogTag(), Base64DecryptUtils.decrypt(new byte[]{}, 117));
        this.view.setEnabled(true);
        MiFloatView.setAnimating(this.view, false);
        this.view.status = MiFloatView.STATUS.NORMAL;
        // The listener is notified only after the status is back to NORMAL and the animating flag
        // is cleared, so it sees the view as idle.
        MiFloatView.getFloatListener(this.view).onDisableAnimationEnd();
        view.setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
