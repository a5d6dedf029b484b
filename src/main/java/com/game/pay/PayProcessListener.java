/*
 * Turns the result code of a MiCommplatform unified payment into an error code and message on the
 * shared PayParams, then hands them back through PaySdkAdapter.onPayFinish. It keeps the adapter,
 * params, activity and MiBuyInfo, so a -102 result can log in again through PayRetryCallback and
 * send the same purchase once more. Result 0 gives code 0, -18004 and -12 give code 2, and other
 * codes give code 1.
 */
package com.game.pay;

import android.app.Activity;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import com.xiaomi.onetrack.util.Logger2;
import app.ui.dialog.PayParams;

public class PayProcessListener implements OnPayProcessListener
{

    public final PaySdkAdapter owner;
    public final PayParams params;
    /**
     * True on the first attempt from startPayFlow and false on the replay from PayRetryCallback,
     * which limits the login-and-retry path to one round; a -102 with retry false returns without
     * calling onPayFinish.
     */
    public final boolean retry;
    public final Activity activity;
    public final MiBuyInfo buyInfo;

    public PayProcessListener(PaySdkAdapter owner, PayParams params, boolean retry, Activity activity, MiBuyInfo miBuyInfo)
    {
        this.owner = owner;
        this.params = params;
        this.retry = retry;
        this.activity = activity;
        buyInfo = miBuyInfo;
    }

    @Override
    public void finishPayProcess(int result)
    {
        Logger2.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 238), Base64DecryptUtils.decrypt(new byte[]{}, 247) + result);
        switch (result)
        {
            case 0:
                params.setErrorMsg(HexDecryptUtils.decrypt(new byte[]{}, 223));
                params.setErrorCode(0);
                owner.onPayFinish(params);
                // A successful payment is also reported to the SDK as delivered, keyed by the
                // return URL that startPayFlow set as the CP order id.
                PaySdkAdapter.reportOrderOf(owner, params.getReturnUrl(), HexDecryptUtils.decrypt(new byte[]{}, 128), true);
                break;
            case -102:
                if (retry)
                {
                    PaySdkAdapter.startLoginRetry(owner, activity, new PayRetryCallback(this));
                }
                break;
            case -18004:
                // no break
            case -12:
                params.setErrorMsg(HexDecryptUtils.decrypt(new byte[]{}, 16));
                params.setErrorCode(2);
                owner.onPayFinish(params);
                break;
            default:
                params.setErrorMsg(Base64DecryptUtils.decrypt(new byte[]{}, 179));
                params.setErrorCode(1);
                owner.onPayFinish(params);
                break;
        }
    }
}
