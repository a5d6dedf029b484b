/*
 * Closes a PayListActivity after a real-name verification step, whatever its outcome. Both
 * onSuccess and onFailure remove the activity's call entry from CallModel. Each then hands the
 * optional PayCallback a fixed result string together with the stored request code, and finishes
 * the activity with no transition animation. The two paths differ only in the result string
 * passed.
 */
package com.xiaomi.gamecenter.sdk.ui;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.OnRealNameVerifyProcessListener;
import com.xiaomi.gamecenter.sdk.entry.CallModel;
import com.xiaomi.gamecenter.sdk.pay.PayCallback;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

public class PayListVerifyCallback implements OnRealNameVerifyProcessListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final PayListActivity activity;
    /**
     * May be null. In that case no result is delivered, but the activity still closes.
     */
    public final PayCallback payCallback;
    /**
     * Passed back unchanged as the first argument of onResult.
     */
    public final int requestCode;

    public PayListVerifyCallback(PayListActivity payListActivity, PayCallback callback, int requestCode) {
        this.activity = payListActivity;
        this.payCallback = callback;
        this.requestCode = requestCode;
    }

    @Override // com.xiaomi.gamecenter.sdk.OnRealNameVerifyProcessListener
    public void closeProgress() {
    }

    @Override // com.xiaomi.gamecenter.sdk.OnRealNameVerifyProcessListener
    public void onSuccess() {
        if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1075, new Class[0], Void.TYPE).a) {
            return;
        }
        CallModel.remove(PayListActivity.getCallId(this.activity));
        if (this.payCallback != null) {
            this.payCallback.onResult(this.requestCode, HexDecryptUtils.decrypt(new byte[0], 49));
        }
        this.activity.finish();
        // Passing 0 and 0 to overridePendingTransition turns off the exit animation. It is called
        // right after finish so that it applies to that exit.
        this.activity.overridePendingTransition(0, 0);
    }

    @Override // com.xiaomi.gamecenter.sdk.OnRealNameVerifyProcessListener
    public void onFailure() {
        if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1076, new Class[0], Void.TYPE).a) {
            return;
        }
        CallModel.remove(PayListActivity.getCallId(this.activity));
        if (this.payCallback != null) {
            this.payCallback.onResult(this.requestCode, Base64DecryptUtils.decrypt(new byte[0], 205));
        }
        this.activity.finish();
        this.activity.overridePendingTransition(0, 0);
    }
}
