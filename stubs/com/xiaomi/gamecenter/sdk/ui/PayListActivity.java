package com.xiaomi.gamecenter.sdk.ui;

import android.app.Activity;
import android.os.Bundle;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.CallModel;
import com.xiaomi.hy.dj.Billing;

/**
 * Stand-in for the channel SDK's cashier screen: it pays the order through the billing service
 * and answers the caller's listener (kept in {@link CallModel} under the call id) with the
 * billing's code, then closes.
 */
public class PayListActivity extends Activity {
    private int callId;
    private String orderId;

    /** The minors' pay-limit notice of this screen. */
    public static class LimitNoticeHandler {
        public final PayListActivity activity;

        public LimitNoticeHandler(PayListActivity activity) {
            this.activity = activity;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        callId = getIntent().getIntExtra(MiCommplatform.EXTRA_CALL_ID, 0);
        orderId = getIntent().getStringExtra(MiCommplatform.EXTRA_ORDER_ID);
        Billing.pay(this, orderId, new PayListResultCallback(this));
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

    /** Pays again after the real-name verification. */
    public static void continuePay(PayListActivity activity) {
        Billing.pay(activity, activity.orderId, new PayListResultCallbackB(activity));
    }

    private void answer(int code) {
        Object listener = CallModel.remove(callId);
        finish();
        if (listener instanceof OnPayProcessListener) {
            ((OnPayProcessListener) listener).finishPayProcess(code);
        }
    }
}
