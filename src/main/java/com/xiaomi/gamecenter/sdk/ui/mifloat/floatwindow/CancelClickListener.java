/*
 * On click it removes the touch mask and the manager's current dialog view from their parents. It
 * then settles the ball at an edge with held true, which records the new position and posts the
 * drop-zone cleanup.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.View;

import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatViewHelper;

/**
 * The hide dialog's cancel: the dialog goes, and the held ball goes back to its edge.
 */
public class CancelClickListener implements View.OnClickListener {
    public final InitMenuRunnable runnable;
    public final View mask;

    public CancelClickListener(InitMenuRunnable runnable, View mask) {
        this.runnable = runnable;
        this.mask = mask;
    }

    @Override
    public void onClick(View v) {
        FloatViewHelper.removeFromParent(mask);
        FloatViewHelper.removeFromParent(MiFloatManager.getDialogView(runnable.manager));
        runnable.manager.settleFloat(true);
    }
}
