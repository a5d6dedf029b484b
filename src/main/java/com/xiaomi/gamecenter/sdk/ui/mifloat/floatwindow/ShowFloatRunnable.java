/*
 * Opens the float menu next to the float view. It clears pending handler messages and sends
 * message 1000, then refreshes the float view's state and location. Next it works out where the
 * menu fits within the manager's screen bounds, adds the menu mask and the menu view to the
 * container, and marks the menu as showing. Any exception is caught and printed, so a failure
 * partway leaves whatever was already added in place.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.View;
import android.widget.FrameLayout;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;
import com.xiaomi.gamecenter.sdk.ui.mifloat.menu.MenuConfig;
import com.xiaomi.gamecenter.sdk.ui.mifloat.report.MiFloatDataReport;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatViewHelper;

public class ShowFloatRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager manager;
    public final MiFloatView floatView;
    public final View view;

    public ShowFloatRunnable(MiFloatManager manager, MiFloatView floatView, View view) {
        this.manager = manager;
        this.floatView = floatView;
        this.view = view;
    }

    @Override
    public void run() {

        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1247, new Class[0], Void.TYPE);
        if (proxy.isSupported) {
            return;
        }

        try {
            // Pending 1000, 1012 and 1001 messages are cleared first, so only the single 1000 sent
            // next stays queued.
            MiFloatManager.getHandler(manager).removeMessages(1000);
            MiFloatManager.getHandler(manager).removeMessages(1012);
            MiFloatManager.getHandler(manager).removeMessages(1001);
            MiFloatManager.getHandler(manager).sendEmptyMessage(1000);
            int menuWidth = MenuConfig.getInstance().getMenuWidth();
            int menuHeight = MenuConfig.getInstance().getMenuHeight();

            // The state and location are refreshed before the getters, so x, y and width reflect
            // the float view's current position.
            this.floatView.updateState();
            this.floatView.updateLocation();
            int x = this.floatView.getFloatX();
            int y = this.floatView.getFloatY();
            int w = this.floatView.getFloatWidth();


            int sw = manager.screenBounds.width;
            int sh = manager.screenBounds.height;

            // w becomes the menu's left margin: right after the float view, or left of it on the right side
            if (x + w / 2 >= sw / 2 || this.floatView.isOnRightSide()) {
                // For example, with sw 1080, a float width of 120 and a menuWidth of 600, the
                // margin is 1080-120-600 = 360, which puts the menu's right edge at 960. On the
                // left side, w stays 120.
                w = sw - w - menuWidth;
            }
            // Clamps the top so the menu's bottom stays on screen. For example, with sh 720, y 600
            // and menuHeight 300, 900 >= 720, so y becomes 420.
            if (sh <= y + menuHeight) {
                y = sh - menuHeight;
            }

            // The menu view may still be attached from a previous show; detaching it lets addView
            // accept it.
            FloatViewHelper.removeFromParent(this.view);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(menuWidth, menuHeight);
            params.leftMargin = w;
            params.topMargin = y;
            Logger.d(MiFloatManager.getLogTag(), HexDecryptUtils.decrypt(new byte[]{}, 74) + w + HexDecryptUtils.decrypt(new byte[]{}, 186) + y);

            // The mask is added before the menu, so the menu draws above it.
            MiFloatManager.getContainer(manager).addView(MiFloatManager.getMenuMask(manager));
            MiFloatManager.getContainer(manager).addView(this.view, params);
            MiFloatManager.setMenuShowing(manager, true);
            // This uses the static mFloatView rather than the floatView field, and runs after
            // setMenuShowing(true).
            MiFloatManager.mFloatView.updateState();

            MiFloatDataReport.reportMenuShow();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
