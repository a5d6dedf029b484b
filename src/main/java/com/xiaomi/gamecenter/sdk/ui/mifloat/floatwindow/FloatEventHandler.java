/*
 * Turns the float view's touch callbacks into actions on the shared MiFloatManager state and the
 * static MiFloatManager.mFloatView. A drag runs onTouchDown, then onPositionChanged for each move,
 * which saves coordinates, then onDragEnd, which checks whether the drop is allowed. onRelease
 * re-arms message 1003 after IDLE_MS while the menu is hidden. onClick toggles the menu, and
 * onReveal slides a hidden view back in from its edge. Several handlers remove pending 1003 and
 * 1001 messages before acting.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.View;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatPositionUtils;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.MiFloatPosition;

/**
 * 悬浮窗事件处理器
 */
public class FloatEventHandler implements FloatEventListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager manager;

    public FloatEventHandler(MiFloatManager manager) {
        this.manager = manager;
    }

    @Override
    public void onTouchDown() {
        if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1253, new Class[0], Void.TYPE).a) {
            return;
        }
        // An open menu is closed before the drag is prepared.
        if (manager.mFloatContainer != null && manager.mFloatContainer.isShown()) {
            manager.hideMenu();
        }
        manager.prepareFloatDrag();
        manager.refreshFloatView();
        MiFloatManager.mFloatView.setVisibility(View.VISIBLE);
        manager.mUiHandler.removeMessages(1003);
        manager.mUiHandler.removeMessages(1001);
        MiFloatManager.mFloatView.stopAnimation();
    }

    @Override
    public void onPositionChanged(int x, int y) {
        if (PatchProxy.a(new Object[]{x, y}, this, changeQuickRedirect, false, 1257, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).a) {
            return;
        }
        Logger.d(MiFloatManager.TAG, HexDecryptUtils.decrypt(new byte[]{}, 107) + x + HexDecryptUtils.decrypt(new byte[]{}, 148) + y);
        // Every position change saves a new MiFloatPosition, so the last move wins.
        MiFloatPosition position = new MiFloatPosition();
        position.setX(x);
        position.setY(y);
        FloatPositionUtils.savePosition(manager.mContext, position);
    }

    @Override
    public void onReveal() {
        if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1254, new Class[0], Void.TYPE).a) {
            return;
        }
        manager.mUiHandler.removeMessages(1001);
        // Only LEFT_HIDE and RIGHT_HIDE slide the view back; any other status only drops message
        // 1001.
        if (MiFloatManager.mFloatView.status == MiFloatView.STATUS.LEFT_HIDE) {
            MiFloatManager.mFloatView.stopAnimation();
            MiFloatManager.mFloatView.showFromLeftEdge();
        } else if (MiFloatManager.mFloatView.status == MiFloatView.STATUS.RIGHT_HIDE) {
            MiFloatManager.mFloatView.stopAnimation();
            MiFloatManager.mFloatView.showFromRightEdge();
        }
    }

    @Override
    public void onClick() {
        if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1255, new Class[0], Void.TYPE).a) {
            return;
        }
        manager.resetIdleTimer();
        // In NORMAL or DISABLE, a click toggles the menu according to whether the container is
        // shown. Any other status removes 1002 and sends 1011 instead.
        if (MiFloatManager.mFloatView.status == MiFloatView.STATUS.NORMAL || MiFloatManager.mFloatView.status == MiFloatView.STATUS.DISABLE) {
            manager.mUiHandler.removeMessages(1003);
            manager.mUiHandler.removeMessages(1001);
            if (manager.mFloatContainer != null && manager.mFloatContainer.isShown()) {
                manager.hideMenu();
            } else {
                manager.showMenu();
            }
        } else {
            manager.mUiHandler.removeMessages(1002);
            manager.mUiHandler.sendEmptyMessage(1011);
        }
    }

    @Override
    public void onDragEnd() {
        if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1256, new Class[0], Void.TYPE).a) {
            return;
        }
        Logger.d(MiFloatManager.TAG, HexDecryptUtils.decrypt(new byte[]{}, 186));
        manager.refreshFloatView();
        manager.resetIdleTimer();
        // The drop check runs only after a real drag. A blocked drop disables the view and sets it
        // to NOTHING_CAN_DO before onDropBlocked runs.
        if (manager.mIsFloatDragged) {
            if (!FloatPositionUtils.isDropAllowed(manager.mContext)) {
                MiFloatManager.mFloatView.setClickable(false);
                MiFloatManager.mFloatView.setEnabled(false);
                MiFloatManager.mFloatView.status = MiFloatView.STATUS.NOTHING_CAN_DO;
                manager.onDropBlocked();
            } else {
                manager.onDropAllowed();
            }
        }
    }

    @Override
    public void onRelease() {
        if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1258, new Class[0], Void.TYPE).a) {
            return;
        }
        // Removing before sending keeps a single pending 1003. Two releases within IDLE_MS
        // therefore leave one message, due IDLE_MS after the second release.
        if (manager.mFloatContainer == null || !manager.mFloatContainer.isShown()) {
            manager.mUiHandler.removeMessages(1003);
            manager.mUiHandler.sendEmptyMessageDelayed(1003, MiFloatManager.IDLE_MS);
        }
    }
}
