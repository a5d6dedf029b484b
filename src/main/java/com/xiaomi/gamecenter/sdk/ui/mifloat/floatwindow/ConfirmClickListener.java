/*
 * On click it removes the mask and the manager's current dialog view, records the hide as
 * confirmed when the box is ticked, and calls dismissFloat. That call posts the hide, cleanup and
 * toast tasks in that order.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.View;
import android.widget.CheckBox;

import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatPositionUtils;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatViewHelper;

/**
 * The hide dialog's confirm: the dialog goes, "don't ask again" is kept when ticked, and the
 * ball is hidden.
 */
public class ConfirmClickListener implements View.OnClickListener {
    public final InitMenuRunnable runnable;
    public final View mask;
    public final CheckBox checkBox;

    public ConfirmClickListener(InitMenuRunnable runnable, View mask, CheckBox checkBox) {
        this.runnable = runnable;
        this.mask = mask;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View v) {
        FloatViewHelper.removeFromParent(mask);
        FloatViewHelper.removeFromParent(MiFloatManager.getDialogView(runnable.manager));
        // Once the hide is recorded, MiFloatManager.onDropBlocked skips this dialog on later drops
        // and dismisses the ball at once.
        if (checkBox.isChecked()) {
            FloatPositionUtils.setHideConfirmed(runnable.manager.mContext);
        }
        runnable.manager.dismissFloat();
    }
}
