package com.xiaomi.gamecenter.sdk.ui;

import android.app.Activity;
import android.os.Bundle;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.CallModel;
import com.xiaomi.gamecenter.sdk.pay.PayCallback;
import com.xiaomi.gamecenter.sdk.verifyid.PayLimitNoticeDialog;
import com.xiaomi.hy.dj.Billing;

/**
 * Stand-in for the channel SDK's cashier screen. For the channel's own real-name request (a
 * {@link PayCallback} kept in {@link CallModel} under the call id) it runs the real-name screen
 * and answers that. For a pay: an account that {@link VerifyFlagStore} doesn't know as verified
 * goes through the real-name screen first; a minor gets the pay-limit notice; then it pays the
 * order through the billing service and answers the caller's listener with the billing's code,
 * then closes.
 */
public class PayListActivity extends Activity {
    private int callId;
    private String orderId;
    private String uid;

    /** The minors' pay-limit notice of this screen. */
    public static class LimitNoticeHandler {
        public final PayListActivity activity;

        public LimitNoticeHandler(PayListActivity activity) {
            this.activity = activity;
        }

        void show() {
            new PayLimitNoticeDialog(activity, new PayLimitNoticeListener(this, activity.orderId)).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        callId = getIntent().getIntExtra(MiCommplatform.EXTRA_CALL_ID, 0);
        orderId = getIntent().getStringExtra(MiCommplatform.EXTRA_ORDER_ID);
        uid = getIntent().getStringExtra(MiVerifyActivity.EXTRA_UID);
        Object caller = CallModel.get(callId);
        if (caller instanceof PayCallback) {
            int requestCode = getIntent().getIntExtra(MiCommplatform.EXTRA_REQUEST_CODE, 0);
            MiCommplatform.getInstance().verify(this, new PayListVerifyCallback(this, (PayCallback) caller, requestCode));
        } else if (!VerifyFlagStore.queryFlag(true, uid)) {
            MiCommplatform.getInstance().verify(this, new PayListRealNameListener(this));
        } else if (MiVerifyActivity.isMinor(uid)) {
            new LimitNoticeHandler(this).show();
        } else {
            Billing.pay(this, orderId, new PayListResultCallback(this));
        }
    }

    public static int getCallId(PayListActivity activity) {
        return activity.callId;
    }

    public static void notifyPaySuccess(PayListActivity activity, String receipt) {
        activity.answer(0);
    }

    public static void notifyPayFailure(PayListActivity activity, int code, String message) {
        activity.answer(code);
    }

    /** Pays again after the pay-limit notice. */
    public static void resumePay(PayListActivity activity) {
        Billing.pay(activity, activity.orderId, new PayListResultCallbackB(activity));
    }

    /** Pays again after the real-name verification (a minor gets the pay-limit notice first). */
    public static void continuePay(PayListActivity activity) {
        if (MiVerifyActivity.isMinor(activity.uid)) {
            new LimitNoticeHandler(activity).show();
        } else {
            Billing.pay(activity, activity.orderId, new PayListResultCallbackB(activity));
        }
    }

    private void answer(int code) {
        Object listener = CallModel.remove(callId);
        finish();
        if (listener instanceof OnPayProcessListener) {
            ((OnPayProcessListener) listener).finishPayProcess(code);
        }
    }
}
