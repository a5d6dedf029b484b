/*
 * Builds an uncancelable alert; OK calls onConfirm, Cancel calls onCancel.
 */
package com.xiaomi.gamecenter.sdk.verifyid;

import android.app.Activity;
import android.app.AlertDialog;

/** Stand-in for the channel SDK's minors' pay-limit notice: a dialog whose two buttons tell its listener. */
public class PayLimitNoticeDialog {
    private final AlertDialog dialog;

    public interface OnActionListener {
        void onCancel();

        void onConfirm();
    }

    public PayLimitNoticeDialog(Activity activity, OnActionListener listener) {
        dialog = new AlertDialog.Builder(activity)
                .setMessage("根据防沉迷规定，未成年人的充值受到限制。")
                .setPositiveButton(android.R.string.ok, (d, which) -> listener.onConfirm())
                .setNegativeButton(android.R.string.cancel, (d, which) -> listener.onCancel())
                .setCancelable(false)
                .create();
    }

    public void show() {
        dialog.show();
    }
}
