/*
 * Passes the result of a real-name verification back into a PayListActivity. Success lets payment
 * continue, and failure ends it with code -1001. closeProgress is empty, so this listener does no
 * progress handling.
 */
package com.xiaomi.gamecenter.sdk.ui;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.xiaomi.gamecenter.sdk.OnRealNameVerifyProcessListener;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

public class PayListRealNameListener implements OnRealNameVerifyProcessListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final PayListActivity activity;

    public PayListRealNameListener(PayListActivity payListActivity) {
        this.activity = payListActivity;
    }

    @Override // com.xiaomi.gamecenter.sdk.OnRealNameVerifyProcessListener
    public void closeProgress() {
    }

    @Override // com.xiaomi.gamecenter.sdk.OnRealNameVerifyProcessListener
    public void onSuccess() {
        // Each callback asks the patch proxy first. A set a flag means the call was handled there,
        // and the body is skipped.
        if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1070, new Class[0], Void.TYPE).a) {
            return;
        }
        PayListActivity.continuePay(this.activity);
    }

    @Override // com.xiaomi.gamecenter.sdk.OnRealNameVerifyProcessListener
    public void onFailure() {
        if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1069, new Class[0], Void.TYPE).a) {
            return;
        }
        // -1001 is the same code PayListVerifyExitListener reports for both of its outcomes.
        PayListActivity.notifyPayFailure(this.activity, -1001, Base64DecryptUtils.decrypt(new byte[0], 221));
    }
}
