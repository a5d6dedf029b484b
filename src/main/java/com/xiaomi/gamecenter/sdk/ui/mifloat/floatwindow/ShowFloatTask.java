/*
 * Displays the shared float view again at a given position. It detaches the view, cancels pending
 * messages 1003, 1001 and 1012 on the manager's handler, and clears the view's leftover state. It
 * then adds the view to the container, positions it, notifies the manager and marks it showing.
 * The position is captured at construction, so the view is placed where the caller asked when the
 * task was created. Unlike AttachFloatTask, it does no context validity check before addView.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.app.NativeActivity;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackEventBean;
import com.xiaomi.gamecenter.sdk.ui.mifloat.report.MiFloatDataReport;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatViewHelper;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.MiFloatPosition;

public class ShowFloatTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatPosition position;
    public final MiFloatManager floatManager;

    public ShowFloatTask(MiFloatManager manager, MiFloatPosition position) {
        this.floatManager = manager;
        this.position = position;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1264, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        FloatViewHelper.removeFromParent(MiFloatManager.mFloatView);
        // These queued messages are removed before the view is reset and re-added, so none of them
        // is delivered after this show. Each code is handled by the manager's handler.
        MiFloatManager.getHandler(floatManager).removeMessages(1003);
        MiFloatManager.getHandler(floatManager).removeMessages(1001);
        MiFloatManager.getHandler(floatManager).removeMessages(1012);
        // reset, VISIBLE and clearAnimation undo what an earlier hide or animation may have left,
        // so the view starts from a known state.
        MiFloatManager.mFloatView.reset();
        MiFloatManager.mFloatView.setVisibility(View.VISIBLE);
        MiFloatManager.mFloatView.clearAnimation();

        DataCollectFactory.getInstance().trackPV(
                new OneTrackEventBean.Builder().curpageName(HexDecryptUtils.decrypt(new byte[]{}, 160))
                        .curpageEventName(Base64DecryptUtils.decrypt(new byte[]{}, 61))
                        .curpageEventId(Base64DecryptUtils.decrypt(new byte[]{}, 71)).build());

        if (MiFloatManager.getContainer(floatManager).getContext() instanceof NativeActivity) {
            DataCollectFactory.getInstance().trackPV(
                    new OneTrackEventBean.Builder().curpageName(HexDecryptUtils.decrypt(new byte[]{}, 9))
                            .curpageEventName(HexDecryptUtils.decrypt(new byte[]{}, 75))
                            .curpageEventId(HexDecryptUtils.decrypt(new byte[]{}, 9)).build());
        }
        // addView comes before setPosition, so the coordinates are applied to a view that is
        // already in the container.
        MiFloatManager.getContainer(floatManager).addView(MiFloatManager.mFloatView);
        MiFloatManager.mFloatView.setPosition(position.getX(), position.getY());
        // onFloatViewShown runs before setShowing(true), so anything it triggers still sees the
        // manager as not showing.
        MiFloatManager.onFloatViewShown(floatManager);
        Logger.d(MiFloatManager.getLogTag(), HexDecryptUtils.decrypt(new byte[]{}, 216) + position);
        MiFloatManager.setShowing(floatManager, true);
        //显示悬浮窗之后的上报
        MiFloatDataReport.reportShow();
    }
}
