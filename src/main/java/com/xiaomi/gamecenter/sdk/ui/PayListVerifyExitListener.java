/*
 * Treats any end of a real-name verification as a failed payment. Both onSuccess and onFailure
 * close the PayListActivity without animation, then report failure code -1001, each with its own
 * decrypted message. closeProgress does nothing.
 */
package com.xiaomi.gamecenter.sdk.ui;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.OnRealNameVerifyProcessListener;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

public class PayListVerifyExitListener implements OnRealNameVerifyProcessListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final PayListActivity activity;

    public PayListVerifyExitListener(PayListActivity payListActivity) {
        this.activity = payListActivity;
    }

    @Override // com.xiaomi.gamecenter.sdk.OnRealNameVerifyProcessListener
    public void closeProgress() {
    }

    @Override // com.xiaomi.gamecenter.sdk.OnRealNameVerifyProcessListener
    public void onSuccess() {
        if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1081, new Class[0], Void.TYPE).a) {
            return;
        }
        // Unlike PayListRealNameListener, even a successful verification does not resume payment
        // here. The activity closes and the caller receives -1001.
        this.activity.finish();
        this.activity.overridePendingTransition(0, 0);
        PayListActivity.notifyPayFailure(this.activity, -1001, HexDecryptUtils.decrypt(new byte[0], 27));
    }

    @Override // com.xiaomi.gamecenter.sdk.OnRealNameVerifyProcessListener
    public void onFailure() {
        if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1080, new Class[0], Void.TYPE).a) {
            return;
        }
        this.activity.finish();
        this.activity.overridePendingTransition(0, 0);
        // The code is the same as in onSuccess. Only the message differs, so a receiver can tell
        // the two outcomes apart only by that text.
        PayListActivity.notifyPayFailure(this.activity, -1001, Base64DecryptUtils.decrypt(new byte[0], 99));
    }
}
