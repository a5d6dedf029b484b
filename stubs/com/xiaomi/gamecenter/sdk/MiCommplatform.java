package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.xiaomi.gamecenter.sdk.entry.CallModel;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.entry.MiReportOrder;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.pay.PayCallback;
import com.xiaomi.gamecenter.sdk.ui.MiVerifyActivity;
import com.xiaomi.gamecenter.sdk.ui.PayListActivity;
import com.xiaomi.gamecenter.sdk.ui.VerifyFlagStore;
import com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow.MiFloatManager;
import com.xiaomi.gamecenter.sdk.utils.ReportData;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the channel SDK's entry; its sign-in, billing and exit are a service that is not
 * rebuilt. Login answers with an account made from the app and the device it is given (a new
 * session each time; it lasts while the app runs) and shows the floating ball on the activity, then
 * takes an account that {@link VerifyFlagStore} doesn't know as verified through its real-name step
 * (the real-name screen {@link MiVerifyActivity}, run by the cashier screen); pay opens the cashier screen
 * ({@link PayListActivity}) for a logged-in account, and answers -102 (not logged in) otherwise;
 * exit answers that the player confirmed it; reported orders are kept. The player's consent
 * starts it, with its data report ({@link ReportData}; no app id, as the game registers none).
 * Answers come on the main thread.
 */
public class MiCommplatform {
    public static final String EXTRA_CALL_ID = "callId";
    public static final String EXTRA_ORDER_ID = "cpOrderId";
    public static final String EXTRA_PRODUCT = "productCode";
    public static final String EXTRA_REQUEST_CODE = "requestCode";
    private static final int REQUEST_REAL_NAME = 1;

    public static final String SDK_VERSION = "stand-in";

    private static final MiCommplatform instance = new MiCommplatform();

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<MiReportOrder> reportedOrders = new ArrayList<>();
    private MiAccountInfo account;
    private Context accountApp;

    public static MiCommplatform getInstance() {
        return instance;
    }

    /** The player consented: the SDK starts, with its data report. */
    public void onUserAgreed(Activity activity) {
        Logger.d(Logger.DEF_TAG, "user agreed");
        if (activity != null) {
            ReportData.init(activity.getApplication(), null, SDK_VERSION, gameVersion(activity), "");
            ReportData.startEvent();
        }
    }

    private static String gameVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** The app's registration, which a game hands the SDK at its Init; this game calls no Init, so there is none. */
    public MiAppInfo getMiAppInfo() {
        return null;
    }

    public void miLogin(final Activity activity, final OnLoginProcessListener listener) {
        main.post(() -> {
            String androidId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
            long id = UUID.nameUUIDFromBytes((activity.getPackageName() + "/" + androidId)
                    .getBytes(StandardCharsets.UTF_8)).getMostSignificantBits() & Long.MAX_VALUE;
            String uid = String.valueOf(id);
            synchronized (this) {
                account = new MiAccountInfo(uid, "player" + uid.substring(0, Math.min(6, uid.length())),
                        UUID.randomUUID().toString());
                accountApp = activity.getApplicationContext();
            }
            MiFloatManager.getInstance().showFloat(activity);
            listener.finishLoginProcess(0, account);
            if (!VerifyFlagStore.queryFlag(false, uid)) {
                PayCallback realName = (requestCode, result) -> Logger.d(Logger.DEF_TAG, "real-name step: " + result);
                activity.startActivity(new Intent(activity, PayListActivity.class)
                        .putExtra(EXTRA_CALL_ID, CallModel.add(realName))
                        .putExtra(EXTRA_REQUEST_CODE, REQUEST_REAL_NAME));
            }
        });
    }

    /** The real-name step: the real-name screen for the logged-in account, which answers the listener. */
    public synchronized void verify(Activity activity, OnRealNameVerifyProcessListener listener) {
        activity.startActivity(new Intent(activity, MiVerifyActivity.class)
                .putExtra(EXTRA_CALL_ID, CallModel.add(listener))
                .putExtra(MiVerifyActivity.EXTRA_UID, account.getUid())
                .putExtra(MiVerifyActivity.EXTRA_SESSION, account.getSessionId()));
    }

    public void miUniPay(Activity activity, MiBuyInfo buyInfo, final OnPayProcessListener listener) {
        synchronized (this) {
            if (account == null || accountApp != activity.getApplicationContext()) {
                main.post(() -> listener.finishPayProcess(-102));
                return;
            }
        }
        Intent cashier = new Intent(activity, PayListActivity.class)
                .putExtra(EXTRA_CALL_ID, CallModel.add(listener))
                .putExtra(EXTRA_ORDER_ID, buyInfo.getCpOrderId())
                .putExtra(EXTRA_PRODUCT, buyInfo.getProductCode())
                .putExtra(MiVerifyActivity.EXTRA_UID, account.getUid());
        activity.startActivity(cashier);
    }

    public void miAppExit(Activity activity, final OnExitListner listener) {
        main.post(() -> listener.onExit(10001));
    }

    public synchronized void miReportOrder(MiReportOrder order) {
        Logger.d(Logger.DEF_TAG, "order " + order.getCpOrderId() + " delivered " + order.isDelivery());
        reportedOrders.add(order);
    }

    public synchronized List<MiReportOrder> getReportedOrders() {
        return new ArrayList<>(reportedOrders);
    }
}
