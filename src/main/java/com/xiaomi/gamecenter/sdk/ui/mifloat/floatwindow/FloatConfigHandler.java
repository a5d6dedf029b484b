/*
 * Keeps the floating window consistent with screen changes, and writes results into the manager's
 * shared screenBounds. onConfigurationChanged updates the screen info and, if the float is
 * showing, cancels and re-sends handler messages according to the edge it rests on, then refreshes
 * it. If the menu is showing, it lays the menu out again. adjustPosition recomputes
 * screenBounds.height, and adjustSize recomputes screenBounds.width; each logs the bounds before
 * and after.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.content.Context;
import android.content.res.Configuration;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatScreenUtils;

/**
 * 悬浮窗配置变化观察者
 */
public class FloatConfigHandler implements FloatConfigObserver {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager manager;
    public final Context context;

    public FloatConfigHandler(MiFloatManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void adjustPosition(int distanceToBottom) {
        if (PatchProxy.a(new Object[]{distanceToBottom}, this, changeQuickRedirect, false, 1261, new Class[]{Integer.TYPE}, Void.TYPE).a) {
            return;
        }
        Logger.d(MiFloatManager.TAG, Base64DecryptUtils.decrypt(new byte[]{}, 132));
        // distanceToBottom is only logged and plays no part in the computed height.
        Logger.d(MiFloatManager.TAG, Base64DecryptUtils.decrypt(new byte[]{}, 231) + distanceToBottom);
        int screenWidth = FloatScreenUtils.getScreenWidth(context);
        int screenHeight = FloatScreenUtils.getScreenHeight(context);
        Logger.d(MiFloatManager.TAG, HexDecryptUtils.decrypt(new byte[]{}, 4) + screenWidth +
                Base64DecryptUtils.decrypt(new byte[]{}, 94) + screenHeight);

        // The results of both change checks are ignored here, unlike in adjustSize.
        FloatScreenUtils.checkScreenWidthChange(context);
        FloatScreenUtils.checkScreenHeightChange(context);
        int virtualBarHeight = FloatScreenUtils.getVirtualBarHeight(context);
        // The height leaves out the virtual bar while it is visible. For example, a screen height
        // of 2340 with a 130 bar gives 2210; with the bar hidden, the height is 2340.
        if (!FloatScreenUtils.isVirtualBarHidden(context)) {
            manager.screenBounds.height = screenHeight - virtualBarHeight;
        } else {
            manager.screenBounds.height = screenHeight;
        }
        Logger.d(MiFloatManager.TAG, HexDecryptUtils.decrypt(new byte[]{}, 156) + manager.screenBounds);
        Logger.d(MiFloatManager.TAG, Base64DecryptUtils.decrypt(new byte[]{}, 46));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (PatchProxy.a(new Object[]{newConfig}, this, changeQuickRedirect, false, 1260, new Class[]{Configuration.class}, Void.TYPE).a) {
            return;
        }
        // Screen info is updated before any of the view or menu work below.
        manager.updateScreenInfo(context);
        if (manager.isFloatShowing()) {
            // Pending 1000 and 1012 are dropped before 1002 is queued. Removing 1003 and 1001
            // afterwards does not touch the queued 1002.
            manager.mUiHandler.removeMessages(1000);
            manager.mUiHandler.removeMessages(1012);
            manager.mUiHandler.sendEmptyMessage(1002);
            manager.mUiHandler.removeMessages(1003);
            manager.mUiHandler.removeMessages(1001);
            MiFloatManager.mFloatView.stopAnimation();
            // A view on the left edge gets 1009 and one on the right edge gets 1010. A view on
            // neither edge gets no edge message.
            if (MiFloatManager.mFloatView.isOnLeftEdge()) {
                manager.mUiHandler.sendEmptyMessage(1009);
            } else if (MiFloatManager.mFloatView.isOnRightEdge()) {
                manager.mUiHandler.sendEmptyMessage(1010);
            }
            manager.refreshFloatView();
        }
        // This is checked separately from the float, so the menu is laid out again even when the
        // float is not showing.
        if (manager.isMenuShowing()) {
            manager.relayoutMenu();
        }
    }

    @Override
    public void adjustSize(int distanceToBottom) {
        if (PatchProxy.a(new Object[]{distanceToBottom}, this, changeQuickRedirect, false, 1262, new Class[]{Integer.TYPE}, Void.TYPE).a) {
            return;
        }
        Logger.d(MiFloatManager.TAG, HexDecryptUtils.decrypt(new byte[]{}, 120));
        Logger.d(MiFloatManager.TAG, Base64DecryptUtils.decrypt(new byte[]{}, 36) + distanceToBottom);
        int screenWidth = FloatScreenUtils.getScreenWidth(context);
        int screenHeight = FloatScreenUtils.getScreenHeight(context);
        Logger.d(MiFloatManager.TAG, Base64DecryptUtils.decrypt(new byte[]{}, 142) + screenWidth + HexDecryptUtils.decrypt(new byte[]{}, 142) + screenHeight);

        // The two change flags only decide whether the virtual bar height is queried, and that
        // query's result is discarded.
        boolean screenWidthChange = FloatScreenUtils.checkScreenWidthChange(context);
        boolean screenHeightChange = FloatScreenUtils.checkScreenHeightChange(context);
        FloatScreenUtils.refreshOrientation(context);
        if (screenWidthChange || screenHeightChange) {
            FloatScreenUtils.getVirtualBarHeight(context);
        }
        FloatScreenUtils.refreshDisplayMetrics(context);
        Logger.d(MiFloatManager.TAG, Base64DecryptUtils.decrypt(new byte[]{}, 102) + (manager.mMenuContentView == null ? 0 : manager.mMenuContentView.getMeasuredHeight()));
        Logger.d(MiFloatManager.TAG, Base64DecryptUtils.decrypt(new byte[]{}, 103) + (manager.mMenuContentView == null ? 0 : manager.mMenuContentView.getMeasuredWidth()));
        // The width prefers the menu content's measured width. For example, a null or unmeasured
        // content view (0) falls back to a screen width of 1080, while a measured 720 gives 720.
        // The height is left for adjustPosition.
        int realContainerMeasuredWidth = manager.mMenuContentView == null ? 0 : manager.mMenuContentView.getMeasuredWidth();
        manager.screenBounds.width = realContainerMeasuredWidth > 0 ? realContainerMeasuredWidth : screenWidth;
        Logger.d(MiFloatManager.TAG, Base64DecryptUtils.decrypt(new byte[]{}, 77) + manager.screenBounds);
        Logger.d(MiFloatManager.TAG, Base64DecryptUtils.decrypt(new byte[]{}, 214));
    }
}
