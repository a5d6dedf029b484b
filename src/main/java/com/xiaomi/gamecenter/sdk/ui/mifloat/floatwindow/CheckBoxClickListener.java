/*
 * On click it only logs the box's new checked state under the manager's tag; ConfirmClickListener
 * reads the box itself when confirm is pressed.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.View;
import android.widget.CheckBox;

import com.xiaomi.gamecenter.sdk.log.Logger;

/**
 * The hide dialog's "don't ask again" box; confirm reads it.
 */
public class CheckBoxClickListener implements View.OnClickListener {
    public final InitMenuRunnable runnable;

    public CheckBoxClickListener(InitMenuRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onClick(View v) {
        // The cast requires this listener to be set on a CheckBox.
        Logger.d(MiFloatManager.getLogTag(), "don't ask again " + ((CheckBox) v).isChecked());
    }
}
