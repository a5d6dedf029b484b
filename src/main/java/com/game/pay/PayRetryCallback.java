/*
 * Continues a payment after the re-login that PayProcessListener starts on a -102 result: success
 * replays the stored MiBuyInfo, and failure closes the order with error code 1.
 */
package com.game.pay;

import com.android.lib.string.decrypt.Base64DecryptUtils;

public class PayRetryCallback implements PaySdkAdapter.LoginCallback
{

    public final PayProcessListener outer;

    public PayRetryCallback(PayProcessListener listener)
    {
        outer = listener;
    }

    @Override
    public void onSuccess(String result)
    {
        // retry is false here, so a second -102 cannot start another login.
        PaySdkAdapter.startMiUniPayOf(outer.owner, outer.activity, outer.params, outer.buyInfo, false);
    }

    @Override
    public void onFailure(int code, String desc)
    {
        outer.params.setErrorMsg(Base64DecryptUtils.decrypt(new byte[]{}, 192));
        outer.params.setErrorCode(1);
        outer.owner.onPayFinish(outer.params);
    }
}
