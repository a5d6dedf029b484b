/*
 * Handles the two buttons of a PayLimitNoticeDialog for a PayListActivity, which it reaches
 * through a LimitNoticeHandler. Cancelling reports a payment failure with code 3106. Confirming
 * resumes payment, but only when the stored order string equals a fixed decrypted value.
 */
package com.xiaomi.gamecenter.sdk.ui;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.verifyid.PayLimitNoticeDialog;

public class PayLimitNoticeListener implements PayLimitNoticeDialog.OnActionListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final PayListActivity.LimitNoticeHandler activityListener;
    /**
     * Read only by onConfirm. Any value other than the expected constant, null included, makes
     * confirm do nothing.
     */
    public final String order;

    public PayLimitNoticeListener(PayListActivity.LimitNoticeHandler handler, String str) {
        this.activityListener = handler;
        this.order = str;
    }

    @Override // com.xiaomi.gamecenter.sdk.verifyid.PayLimitNoticeDialog.OnActionListener
    public void onCancel() {
        if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1087, new Class[0], Void.TYPE).a) {
            return;
        }
        // The failure goes to the activity held by the handler, since this listener keeps no
        // activity reference of its own.
        PayListActivity.notifyPayFailure(this.activityListener.activity, 3106, HexDecryptUtils.decrypt(new byte[0], 26));
    }

    @Override // com.xiaomi.gamecenter.sdk.verifyid.PayLimitNoticeDialog.OnActionListener
    public void onConfirm() {
        if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1088, new Class[0], Void.TYPE).a) {
            return;
        }
        // equals is called on the decrypted constant, so a null order just fails the match instead
        // of throwing.
        if (HexDecryptUtils.decrypt(new byte[0], 245).equals(this.order)) {
            PayListActivity.resumePay(this.activityListener.activity);
        }
    }
}
