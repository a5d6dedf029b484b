/*
 * Receives a payment outcome through PayResultCallback, records one tracking event for it, then
 * forwards the outcome to a PayListActivity. Success passes the result string to notifyPaySuccess.
 * An error passes its code and message unchanged to notifyPayFailure. Event numbers 3083, 3084 and
 * 3085 keep these outcomes apart from the ones logged by PayListResultCallbackB.
 */
package com.xiaomi.gamecenter.sdk.ui;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;
import com.xiaomi.hy.dj.PayResultCallback;

public class PayListResultCallback implements PayResultCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final PayListActivity activity;

    public PayListResultCallback(PayListActivity payListActivity) {
        this.activity = payListActivity;
    }

    @Override // com.xiaomi.hy.dj.PayResultCallback
    public void onSuccess(String str) {
        if (PatchProxy.a(new Object[]{str}, this, changeQuickRedirect, false, 1072, new Class[]{String.class}, Void.TYPE).a) {
            return;
        }
        // The tracking event is built and sent through the shared DataCollectFactory instance
        // before the activity hears of the success.
        DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(3083).eventType(Base64DecryptUtils.decrypt(new byte[0], 208)).build());
        PayListActivity.notifyPaySuccess(this.activity, str);
    }

    @Override // com.xiaomi.hy.dj.PayResultCallback
    public void onError(int i, String str) {
        if (PatchProxy.a(new Object[]{new Integer(i), str}, this, changeQuickRedirect, false, 1071, new Class[]{Integer.TYPE, String.class}, Void.TYPE).a) {
            return;
        }
        // Error code 185 is counted as its own event, 3085, and every other code falls into 3084.
        // Either way, the failure is still reported below with the original code and message.
        if (i == 185) {
            DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(3085).eventType(Base64DecryptUtils.decrypt(new byte[0], 230)).build());
        } else {
            DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(3084).eventType(HexDecryptUtils.decrypt(new byte[0], 58)).build());
        }
        PayListActivity.notifyPayFailure(this.activity, i, str);
    }
}
