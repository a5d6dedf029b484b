package com.xiaomi.gamecenter.sdk.verifyid;

/** Stand-in for the channel SDK's minors' pay-limit notice: only its action listener is used. */
public class PayLimitNoticeDialog {

    public interface OnActionListener {
        void onCancel();

        void onConfirm();
    }
}
