/*
 * Connects a BasePayChannel to the MiCommplatform SDK. init reads the app id and key from
 * ConfigReader, installs exit and activity-result hooks, and starts a repeating login checker and
 * a delayed banner. pay starts the purchase at once when loggedIn is set, and otherwise runs
 * loginWithCallback first; each outcome ends in onPayFinish with an error code on the PayParams. A
 * code-0 login stores userId, sessionId and loggedIn, binds a PayOrder, and posts a signed report
 * to serverUrl on a background thread. The listener classes reach this state through the static
 * helpers near the end.
 */
package com.game.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.config.ConfigReader;
import com.device.DeviceInfo;
import com.sk.analytics.EventTracker;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.entry.MiReportOrder;
import com.yut.pay.BasePayChannel;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import ads.bridge.host.model.AdManager;
import ad.core.splash.ActivityProvider;
import app.channel.base.activity.stack.ActivityHolder;
import com.xiaomi.onetrack.util.Logger2;
import ad.banner.internal.ThreadUtils;
import app.channel.core.ActiveFlagHolder;
import app.channel.core.CheckCallback;
import app.channel.core.RequestSigner;
import app.channel.core.RetryTask;
import app.pay.sdk.order.PayManager;
import app.pay.sdk.order.PayOrder;
import app.channel.core.manager.AdConfig;
import app.channel.core.manager.AdSession;
import app.ui.dialog.CallbackRegistry;
import app.ui.dialog.PayParams;
import app.channel.core.model.AdCallback;
import sdk.common.util.drawable.BannerDrawable;
import app.core.util.process.AppKillUtils;

public class PaySdkAdapter extends BasePayChannel {
    public static final int PAY_TYPE_CODE = 106;
    public static final int ATTRIBUTE_CODE = 3;

    /**
     * Looked up from AdManager on the first showBanner and null until then; clearBanner does
     * nothing while it is null.
     */
    public FrameLayout bannerContainer;
    /**
     * Created on the first startRefresh and reused by later calls; stopRefresh stops it.
     */
    public ActiveFlagHolder refreshTask;
    public String appId = null;
    public String appKey = null;
    /**
     * Set while a delayed login-failure callback waits its one second, so failures arriving in
     * that window send their reports but no second onFailure.
     */
    public boolean payPending = false;
    public String userId = null;
    public String sessionId = null;
    /**
     * Set to true only by a code-0 login result, and never set back to false in this class; pay
     * and exitHandler branch on it.
     */
    public boolean loggedIn = false;
    /**
     * Gate for showBanner; the login checker sets it from AppKillUtils.isRunning, and
     * checkLoginState clears it when the activity does not qualify.
     */
    public boolean adsEnabled = true;
    /**
     * Two single-thread schedulers: this one runs the login checker, and refreshScheduler runs
     * refreshTask; stopRefresh shuts down only the second.
     */
    public ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);
    public ScheduledExecutorService refreshScheduler = Executors.newScheduledThreadPool(1);
    public RetryTask loginChecker = new RetryTask();
    /**
     * True while the SDK exit dialog is open, so exitHandler ignores further exit requests until
     * onExit, onDestroy or onResume clears it.
     */
    public boolean pendingResume;

    /**
     * Endpoint for the signed POST in reportStats, read through getServerUrl.
     */
    public static String serverUrl = HexDecryptUtils.decrypt(new byte[]{}, 210);
    public static final String reportUrl = HexDecryptUtils.decrypt(new byte[]{}, 152);
    public static final String extraValue = HexDecryptUtils.decrypt(new byte[]{}, 128);

    @Override
    public String getFeeInfoFileName() {
        return HexDecryptUtils.decrypt(new byte[]{}, 149);
    }

    @Override
    public boolean init(Context context) {
        if (isInited()) //检测是否已经初始化
        {
            return true;
        }
        // A config value is cleaned (one fixed substring removed) only when it is non-empty; a
        // missing key leaves appId or appKey null.
        appId = ConfigReader.readValue(HexDecryptUtils.decrypt(new byte[]{}, 207));
        appKey = ConfigReader.readValue(Base64DecryptUtils.decrypt(new byte[]{}, 108));
        if (appId != null && appId.length() > 0) {
            appId = appId.replace(Base64DecryptUtils.decrypt(new byte[]{}, 6), "");
        }
        if (appKey != null && appKey.length() > 0) {
            appKey = appKey.replace(HexDecryptUtils.decrypt(new byte[]{}, 39), "");
        }
        // User consent is passed to the SDK before any login or pay call, using whichever activity
        // ActivityProvider currently holds.
        MiCommplatform.getInstance().onUserAgreed(ActivityProvider.getInstance().getCurrentActivity());
        // exitHandler becomes the game's exit hook; initCallback flags the login checker on any
        // activity result.
        AdConfig.getInstance().setOpenExitGameCallback(exitHandler);
        ActivityProvider.getInstance().addResultListener(initCallback);
        // The checker's callback is installed before scheduling, because a zero initial delay runs
        // it at once, then 200 ms after each run ends.
        setupLoginChecker();
        ScheduledFuture future = scheduler.scheduleWithFixedDelay(loginChecker, 0, 200, TimeUnit.MILLISECONDS);
        loginChecker.setFuture(future);
        // This posts showBanner after 2000 ms, whatever the login state.
        scheduleBannerHide();
        // Only a successful fee-info load finishes init; otherwise false is returned, though the
        // checker and banner are already scheduled.
        if (initFeeInfo(context)) {
            onInitFinish();
            return true;
        }
        return false;
    }

    @Override
    public void onDestroy(Activity activity) {
        super.onDestroy(activity);
        // Clearing the flag here keeps an exit dialog left open by a destroyed activity from
        // blocking later exit requests.
        pendingResume = false;
    }

    @Override
    public void onPause(Activity activity) {
        super.onPause(activity);
    }

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
        // Resuming also drops the pending-exit flag, so the next exit request can open the dialog
        // again.
        if (pendingResume) {
            pendingResume = false;
        }
    }

    @Override
    public int getPayType() {
        return PAY_TYPE_CODE;
    }

    @Override
    public int getPayAttribute() {
        return ATTRIBUTE_CODE;
    }

    /**
     * Not initialised ends the order at once with code -2; a logged-in user goes straight to
     * startPayFlow; otherwise a login runs first, and its failure ends the order with code 1.
     */
    @Override
    public void pay(final Activity activity, final PayParams params) {
        if (!isInited()) {
            Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 54), Base64DecryptUtils.decrypt(new byte[]{}, 220));
            params.setErrorCode(-2);
            onPayFinish(params);
            return;
        }
        if (loggedIn) {
            Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 110), HexDecryptUtils.decrypt(new byte[]{}, 183));
            startPayFlow(activity, params, true);
        } else if (!loggedIn) {
            Logger2.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 193), HexDecryptUtils.decrypt(new byte[]{}, 34));
            // loginWithCallback delivers success through runOnUiThread and failure after a
            // one-second delay.
            loginWithCallback(activity, new LoginCallback() {

                    @Override
                    public void onSuccess(String result) {
                        // retry true lets one later -102 pay result log in once more and replay
                        // the purchase.
                        startPayFlowOf(PaySdkAdapter.this, activity, params, true);
                    }

                    @Override
                    public void onFailure(int code, String desc) {
                        params.setErrorMsg(HexDecryptUtils.decrypt(new byte[]{}, 166));
                        params.setErrorCode(1);
                        onPayFinish(params);
                    }
                });
        }
    }

    /**
     * Runs refreshTask every second after an initial 8 s; each call, made on every
     * loginWithCallback, schedules another fixed-delay run of the same task and hands it the
     * newest future.
     */
    public final void startRefresh() {
        if (refreshTask == null) {
            refreshTask = new ActiveFlagHolder();
        }
        ScheduledFuture future = refreshScheduler.scheduleWithFixedDelay(refreshTask, 8, 1, TimeUnit.SECONDS);
        refreshTask.setFuture(future);
    }

    /**
     * Called from the exit path on SDK code 10001; the task is stopped first, then shutdownNow
     * interrupts the scheduler thread, and a scheduler already shut down is left alone.
     */
    public final void stopRefresh() {
        Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 191), HexDecryptUtils.decrypt(new byte[]{}, 213));
        if (refreshScheduler != null && !refreshScheduler.isShutdown()) {
            Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 157), Base64DecryptUtils.decrypt(new byte[]{}, 76));
            if (refreshTask != null) {
                refreshTask.stop(true);
            }
            refreshScheduler.shutdownNow();
        }
    }

    public ActivityProvider.ResultListener initCallback = new ActivityProvider.ResultListener() {
        @Override
        public void onResult(int resultCode) {
            Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 227), Base64DecryptUtils.decrypt(new byte[]{}, 219));
            getLoginChecker(PaySdkAdapter.this).setTriggered(true);
        }
    };
    /**
     * While pendingResume is set, exit requests are dropped; a logged-in user gets the SDK exit
     * dialog, and anyone else exits through exitGame.
     */
    public Runnable exitHandler = new Runnable() {
        @Override
        public void run() {
            Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 45), Base64DecryptUtils.decrypt(new byte[]{}, 38) + pendingResume);
            if (pendingResume) {
                return;
            }
            if (loggedIn) {
                setPendingResume(PaySdkAdapter.this, true);
                MiCommplatform.getInstance().miAppExit(ActivityProvider.getInstance().getCurrentActivity(), new OnExitListner() {

                        @Override
                        public void onExit(int code) {
                            Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 102), HexDecryptUtils.decrypt(new byte[]{}, 209) + code + Base64DecryptUtils.decrypt(new byte[]{}, 66) + loggedIn);
                            setPendingResume(PaySdkAdapter.this, false);
                            // 10001 stops the refresh schedule and kills the app's processes,
                            // -18006 goes through exitGame, and any other code only closes the
                            // dialog, so the game keeps running.
                            if (code == 10001) {
                                Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 215), HexDecryptUtils.decrypt(new byte[]{}, 83));
                                stopRefreshOf(PaySdkAdapter.this);
                                AppKillUtils.killAllAppProcesses(ActivityProvider.getInstance().getCurrentActivity());
                            } else if (code == -18006) {
                                exitGame();
                            }
                        }
                    });
            } else {
                exitGame();
            }
        }
    };

    public void exitGame() {
        // The process kill is handed to AdSession.runAfterInit rather than run directly, and
        // finishInit is called after it is queued.
        AdSession.getInstance().runAfterInit(new Runnable() {
                @Override
                public void run() {
                    AppKillUtils.killAllAppProcesses(ActivityProvider.getInstance().getCurrentActivity());
                }
            });
        AdSession.getInstance().finishInit();
    }

    // Periodic check: show the banner and check the login state when it passes, otherwise hide it and report.
    public final void setupLoginChecker() {
        loginChecker.setCallback(new CheckCallback() {
                @Override
                public void onCheck() {
                    // Runs on the scheduler thread, so checkLoginState is entered from a
                    // background thread.
                    boolean running = AppKillUtils.isRunning();
                    Logger2.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 195), Base64DecryptUtils.decrypt(new byte[]{}, 44) + running);
                    if (running) {
                        setAdsEnabled(PaySdkAdapter.this, true);
                        Activity activity = ActivityProvider.getInstance().getCurrentActivity();
                        checkLoginStateOf(PaySdkAdapter.this, activity);
                    } else {
                        setAdsEnabled(PaySdkAdapter.this, false);
                        clearBannerOf(PaySdkAdapter.this);
                        // This path reports result 2; login results in loginWithCallback report 0
                        // for success and 1 for failure.
                        reportPayResult(HexDecryptUtils.decrypt(new byte[]{}, 147), 2);
                    }
                }
            });
    }

    public final void scheduleBannerHide() {
        // Posted to the main-thread handler because showBanner creates and adds views.
        ThreadUtils.getHandler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    showBannerOf(PaySdkAdapter.this);
                }
            }, 2000);
    }

    /**
     * Returns true when the config value is missing, empty or equal to one fixed string, and false
     * for any other value; the initial true of flag is overwritten in both branches.
     */
    public final boolean isExitBlocked() {
        boolean flag = true;
        String val = ConfigReader.readValue(HexDecryptUtils.decrypt(new byte[]{}, 237));
        Logger2.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 85), Base64DecryptUtils.decrypt(new byte[]{}, 0) + val);
        if (TextUtils.isEmpty(val) || val.equals(Base64DecryptUtils.decrypt(new byte[]{}, 164))) {
            flag = true;
        } else {
            flag = false;
        }
        return flag;
    }

    /**
     * A null product code from getPayUrl ends the order with code -3. Otherwise the MiBuyInfo
     * carries getReturnUrl as the CP order id, a count of 1, and a user-info string joining the
     * device id, cached uuid and out-trade-no with fixed separators.
     */
    public final void startPayFlow(final Activity activity, final PayParams params, boolean retry) {
        Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 245), Base64DecryptUtils.decrypt(new byte[]{}, 8) + params);
        String pid = params.getPayUrl();
        if (pid == null) {
            params.setErrorCode(-3);
            onPayFinish(params);
            return;
        } else {
            String cpUserInfo = DeviceInfo.getUniqueDeviceId() + Base64DecryptUtils.decrypt(new byte[]{}, 103) + DeviceInfo.getCachedUuid() + Base64DecryptUtils.decrypt(new byte[]{}, 225) + params.getOutTradeNo();
            MiBuyInfo miBuyInfo = new MiBuyInfo();
            miBuyInfo.setCpOrderId(params.getReturnUrl());
            miBuyInfo.setProductCode(pid);
            miBuyInfo.setCount(1);
            miBuyInfo.setCpUserInfo(cpUserInfo);
            Logger2.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 104), Base64DecryptUtils.decrypt(new byte[]{}, 13) + params.getReturnUrl());
            Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 94), HexDecryptUtils.decrypt(new byte[]{}, 5) + cpUserInfo);
            // retry true allows one re-login and replay if the SDK answers -102.
            startMiUniPay(activity, params, miBuyInfo, true);
        }
    }

    /**
     * Each call starts another refresh schedule and logs a tracking event before opening the SDK
     * login; the result arrives in finishLoginProcess.
     */
    public final void loginWithCallback(final Activity activity, final LoginCallback callback) {
        Logger2.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 90), Base64DecryptUtils.decrypt(new byte[]{}, 93));
        startRefresh();
        Logger2.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 208), HexDecryptUtils.decrypt(new byte[]{}, 75));
        EventTracker.getInstance().event(ActivityProvider.getInstance().getContext(), HexDecryptUtils.decrypt(new byte[]{}, 253));
        MiCommplatform.getInstance().miLogin(activity, new OnLoginProcessListener() {

                @Override
                public void finishLoginProcess(final int code, MiAccountInfo account) {
                    Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 166), HexDecryptUtils.decrypt(new byte[]{}, 149) + code);
                    switch (code) {
                        // -18006 sends no report and calls neither callback method.
                        case -18006:
                            break;
                        case 0:
                            Logger2.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 176), Base64DecryptUtils.decrypt(new byte[]{}, 219));
                            reportPayResult(HexDecryptUtils.decrypt(new byte[]{}, 64), 0);
                            // The PayOrder is bound only when a uid is present, mapping uid to
                            // merchant id, nickname to order number and session id to subject.
                            if (account != null && !TextUtils.isEmpty(account.getUid())) {
                                PayOrder order = new PayOrder();
                                order.setMerchantId(account.getUid());
                                order.setOrderNo(account.getNikename());
                                order.setSubject(account.getSessionId());
                                Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 79), HexDecryptUtils.decrypt(new byte[]{}, 250) + order.toString());
                                PayManager.getInstance().bindOrder(order);
                            }
                            clearBannerOf(PaySdkAdapter.this);
                            Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 11), Base64DecryptUtils.decrypt(new byte[]{}, 141));
                            EventTracker.getInstance().event(ActivityProvider.getInstance().getContext(), Base64DecryptUtils.decrypt(new byte[]{}, 241));
                            // reportStats reads these fields right after, on its own thread.
                            userId = account.getUid();
                            sessionId = account.getSessionId();
                            loggedIn = true;
                            // Success reaches the callback on the UI thread with an empty result
                            // string.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
                                        callback.onSuccess("");
                                    }
                                }
                            });
                            reportStatsOf(PaySdkAdapter.this);
                            break;
                        // With the fall-through, -102 sends three failure reports, -12 two and any
                        // other code one, all with result 1, before the failure callback.
                        case -102:
                            reportPayResult(HexDecryptUtils.decrypt(new byte[]{}, 192), 1);
                            // fall through
                        case -12:
                            reportPayResult(HexDecryptUtils.decrypt(new byte[]{}, 227), 1);
                            // fall through
                        default:
                            reportPayResult(Base64DecryptUtils.decrypt(new byte[]{}, 36), 1);
                            // The message passed to onFailure is a fixed prefix followed by the
                            // code, for example the prefix plus "-12".
                            if (callback != null && !isPayPending(PaySdkAdapter.this)) {
                                setPayPending(PaySdkAdapter.this, true);
                                ThreadUtils.runDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            setPayPending(PaySdkAdapter.this, false);
                                            callback.onFailure(code, Base64DecryptUtils.decrypt(new byte[]{}, 223) + code);
                                        }
                                    }, 1000);
                            }
                            break;
                    }
                }
            });
    }

    /**
     * Logs in only when the activity is the top tracked activity or the one
     * resolveLauncherActivity returns for its package; otherwise ads are disabled and the banner
     * is cleared. A null or finishing activity is ignored.
     */
    public final void checkLoginState(final Activity activity) {
        if (activity == null || activity.isFinishing()) {
            Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 151), Base64DecryptUtils.decrypt(new byte[]{}, 18));
            return;
        }
        String topName = ActivityHolder.getInstance().getTopClassName();
        String currentName = activity.getClass().getName();
        String defaultPkg = resolveLauncherActivity(activity, activity.getPackageName());
        Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 158), HexDecryptUtils.decrypt(new byte[]{}, 62) + topName + HexDecryptUtils.decrypt(new byte[]{}, 37) + currentName + HexDecryptUtils.decrypt(new byte[]{}, 88) + defaultPkg);
        if (topName.equals(currentName) || defaultPkg.equals(currentName)) {
            loginWithCallback(activity, new LoginCallback() {
                    @Override
                    public void onSuccess(String result) {
                        Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 235), Base64DecryptUtils.decrypt(new byte[]{}, 122) + result);
                    }

                    @Override
                    public void onFailure(int code, String desc) {
                        Logger2.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 218), HexDecryptUtils.decrypt(new byte[]{}, 84));
                        // While isExitBlocked is true, a failed login starts a new check on the
                        // same activity, which opens the login again if the activity still
                        // qualifies.
                        if (isServiceDisabled(PaySdkAdapter.this)) {
                            checkLoginStateOf(PaySdkAdapter.this, activity);
                        }
                    }
                });
        } else {
            Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 214), HexDecryptUtils.decrypt(new byte[]{}, 252));
            adsEnabled = false;
            clearBanner();
        }
    }

    /**
     * Returns the name of the first activity that matches an intent built from a fixed action and
     * category for the package, or null when the package is not found.
     */
    public final String resolveLauncherActivity(Context context, String pkgName) {
        PackageInfo info = null;
        try {
            info = context.getPackageManager().getPackageInfo(pkgName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (info == null) { //检测是否安装游戏应用
            return null;
        }
        Intent intentToResolve = new Intent(Base64DecryptUtils.decrypt(new byte[]{}, 85), null);
        intentToResolve.addCategory(HexDecryptUtils.decrypt(new byte[]{}, 238));
        intentToResolve.setPackage(info.packageName); //设置安装包名
        List<ResolveInfo> ris = context.getPackageManager().queryIntentActivities(intentToResolve, 0); //查询应用安装列表
        for (ResolveInfo ri : ris) {
            Logger2.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 87), HexDecryptUtils.decrypt(new byte[]{}, 237) + ri);
        }
        // Only the first resolved entry is used; the loop above only logs every entry.
        ResolveInfo ri = ris.iterator().next();
        if (ri != null) {
            return ri.activityInfo.name;
        }
        return null;
    }

    /**
     * Wraps name and code in an AdCallback, then registers it and dispatches it straight away
     * through CallbackRegistry.
     */
    public void reportPayResult(String name, int code) {
        AdCallback callback = new AdCallback(name, code);
        CallbackRegistry.getInstance().register(callback);
        CallbackRegistry.getInstance().dispatch(callback);
    }

    /**
     * onSuccess gets an empty string from loginWithCallback; onFailure gets the SDK result code
     * and a message ending in it.
     */
    public interface LoginCallback {
        void onSuccess(String result);
        void onFailure(int code, String desc);
    }

    /**
     * Static accessors for the anonymous and listener classes; each setter returns the value it
     * stored.
     */
    public static boolean isLoggedIn(PaySdkAdapter obj) {
        return obj.loggedIn;
    }

    public static boolean isPayPending(PaySdkAdapter obj) {
        return obj.payPending;
    }

    public static boolean setPayPending(PaySdkAdapter obj, boolean pending) {
        obj.payPending = pending;
        return pending;
    }

    public static boolean isPendingResume(PaySdkAdapter obj) {
        return obj.pendingResume;
    }

    public static boolean setPendingResume(PaySdkAdapter obj, boolean pendingResume) {
        obj.pendingResume = pendingResume;
        return pendingResume;
    }

    public static boolean setLoggedIn(PaySdkAdapter obj, boolean loggedIn) {
        obj.loggedIn = loggedIn;
        return loggedIn;
    }

    public static boolean setAdsEnabled(PaySdkAdapter obj, boolean enabled) {
        obj.adsEnabled = enabled;
        return enabled;
    }

    public static String setUserId(PaySdkAdapter obj, String userId) {
        obj.userId = userId;
        return userId;
    }

    public static String setSessionId(PaySdkAdapter obj, String sessionId) {
        obj.sessionId = sessionId;
        return sessionId;
    }

    public static void stopRefreshOf(PaySdkAdapter obj) {
        obj.stopRefresh();
    }

    public static String getAppId(PaySdkAdapter obj) {
        return obj.appId;
    }

    /**
     * Called by PayRetryCallback with retry false.
     */
    public static void startMiUniPayOf(PaySdkAdapter obj, Activity activity, PayParams params, MiBuyInfo miBuyInfo, boolean retry) {
        obj.startMiUniPay(activity, params, miBuyInfo, retry);
    }

    public static void checkLoginStateOf(PaySdkAdapter obj, Activity activity) {
        obj.checkLoginState(activity);
    }

    public static String getUserId(PaySdkAdapter obj) {
        return obj.userId;
    }

    public static String getSessionId(PaySdkAdapter obj) {
        return obj.sessionId;
    }

    public static String getAppKey(PaySdkAdapter obj) {
        return obj.appKey;
    }

    public static String getServerUrl() {
        return serverUrl;
    }

    /**
     * Called only from the failure path in checkLoginState to decide whether to check again.
     */
    public static boolean isServiceDisabled(PaySdkAdapter obj) {
        return obj.isExitBlocked();
    }

    public static RetryTask getLoginChecker(PaySdkAdapter obj) {
        return obj.loginChecker;
    }

    public static FrameLayout getBannerContainer(PaySdkAdapter obj) {
        return obj.bannerContainer;
    }

    public static void startPayFlowOf(PaySdkAdapter obj, Activity activity, PayParams params, boolean retry) {
        obj.startPayFlow(activity, params, retry);
    }

    public static void clearBannerOf(PaySdkAdapter obj) {
        obj.clearBanner();
    }

    public static void showBannerOf(PaySdkAdapter obj) {
        obj.showBanner();
    }

    public static void reportStatsOf(PaySdkAdapter obj) {
        obj.reportStats();
    }

    public static String postFormOf(PaySdkAdapter obj, String address, String body) {
        return obj.postForm(address, body);
    }

    public static void reportOrderOf(PaySdkAdapter obj, String orderID, String desc, boolean delivery) {
        obj.reportOrder(orderID, desc, delivery);
    }

    /**
     * Used by PayProcessListener on a -102 pay result.
     */
    public static void startLoginRetry(PaySdkAdapter obj, Activity activity, LoginCallback callback) {
        obj.loginWithCallback(activity, callback);
    }

    /**
     * Each attempt gets a new PayProcessListener holding the same MiBuyInfo, so a retry resends it
     * unchanged.
     */
    public final void startMiUniPay(final Activity activity, final PayParams params, MiBuyInfo miBuyInfo, final boolean retry) {
        MiCommplatform.getInstance().miUniPay(activity, miBuyInfo,
                new PayProcessListener(
                        PaySdkAdapter.this, params, retry, activity, miBuyInfo));
    }

    /**
     * The view work is posted to the main handler; the null check runs when the post executes, not
     * when clearBanner is called.
     */
    public final void clearBanner() {
        Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 71), Base64DecryptUtils.decrypt(new byte[]{}, 104) + adsEnabled + Base64DecryptUtils.decrypt(new byte[]{}, 214) + bannerContainer);
        ThreadUtils.getHandler().post(new Runnable() {

                @Override
                public void run() {
                    if (bannerContainer == null) {
                        return;
                    }
                    Logger2.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 151), Base64DecryptUtils.decrypt(new byte[]{}, 46));
                    bannerContainer.removeAllViews();
                    bannerContainer.setVisibility(View.GONE);
                }
            });
    }

    /**
     * Does nothing while adsEnabled is false or no container can be found; otherwise it replaces
     * the container's children with one full-size ImageView whose click only logs.
     */
    public final void showBanner() {
        Logger2.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 221), HexDecryptUtils.decrypt(new byte[]{}, 228) + adsEnabled);
        if (!adsEnabled) {
            return;
        }
        if (bannerContainer == null) {
            bannerContainer = AdManager.getManager().getContainer(HexDecryptUtils.decrypt(new byte[]{}, 23));
        }
        if (bannerContainer == null) {
            Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 192), Base64DecryptUtils.decrypt(new byte[]{}, 27));
            return;
        }
        bannerContainer.removeAllViews();
        ImageView bannerImage = new ImageView(ActivityProvider.getInstance().getContext());
        bannerImage.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        bannerImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Logger2.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 65), Base64DecryptUtils.decrypt(new byte[]{}, 137));
                }
            });
        bannerImage.setImageDrawable(new BannerDrawable(ActivityProvider.getInstance().getCurrentActivity(), Base64DecryptUtils.decrypt(new byte[]{}, 185)));
        Logger2.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 198), Base64DecryptUtils.decrypt(new byte[]{}, 249));
        bannerContainer.addView(bannerImage);
    }

    public final void reportStats() {
        new Thread(new Runnable() {
                @Override
                public void run() {
                    // The app id, user id and session id are joined into a query string, signed
                    // with appKey, and sent as the body with a sign field appended.
                    Map<String, String> params = new HashMap<String, String>();
                    params.put(Base64DecryptUtils.decrypt(new byte[]{}, 4), getAppId(PaySdkAdapter.this));
                    params.put(HexDecryptUtils.decrypt(new byte[]{}, 215), getUserId(PaySdkAdapter.this));
                    params.put(HexDecryptUtils.decrypt(new byte[]{}, 44), getSessionId(PaySdkAdapter.this));
                    String linkStr = RequestSigner.buildQueryString(params);
                    try {
                        String sign = RequestSigner.sign(params, getAppKey(PaySdkAdapter.this));
                        String postStr = linkStr + HexDecryptUtils.decrypt(new byte[]{}, 230) + sign;
                        String result = postForm(getServerUrl(), postStr);
                        Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 139), HexDecryptUtils.decrypt(new byte[]{}, 52) + result);
                        // An empty response, whether from an HTTP error or a failed request in
                        // postForm, ends the report without an event.
                        if (TextUtils.isEmpty(result)) {
                            return;
                        }
                        JSONObject jsonObject = new JSONObject(result);
                        String mode = Base64DecryptUtils.decrypt(new byte[]{}, 124);
                        String desc = HexDecryptUtils.decrypt(new byte[]{}, 126);
                        // A missing status reads as -1 and a missing total as 0, so without status
                        // 200 the default mode and description are sent.
                        int status = jsonObject.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 249), -1);
                        int total = jsonObject.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 161));
                        Logger2.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 60), Base64DecryptUtils.decrypt(new byte[]{}, 123) + total);
                        // Only codes 407, 408 and 409 replace the defaults; any other code, or a
                        // missing code (-1), keeps them.
                        if (200 == status) {
                            int code = jsonObject.optInt(HexDecryptUtils.decrypt(new byte[]{}, 248), -1);
                            switch (code) {
                                case 407:
                                    mode = HexDecryptUtils.decrypt(new byte[]{}, 139);
                                    desc = HexDecryptUtils.decrypt(new byte[]{}, 48);
                                    break;
                                case 408:
                                    mode = Base64DecryptUtils.decrypt(new byte[]{}, 136);
                                    desc = Base64DecryptUtils.decrypt(new byte[]{}, 145);
                                    break;
                                case 409:
                                    mode = HexDecryptUtils.decrypt(new byte[]{}, 153);
                                    desc = HexDecryptUtils.decrypt(new byte[]{}, 236);
                                    break;
                            }
                        }
                        Map<String, String> param = new HashMap<String, String>();
                        param.put(HexDecryptUtils.decrypt(new byte[]{}, 46), mode);
                        param.put(HexDecryptUtils.decrypt(new byte[]{}, 99), desc);
                        param.put(Base64DecryptUtils.decrypt(new byte[]{}, 64), HexDecryptUtils.decrypt(new byte[]{}, 5));
                        // The total field is added only when positive, for example 3 gives "3" and
                        // 0 leaves it out.
                        if (total > 0) {
                            param.put(Base64DecryptUtils.decrypt(new byte[]{}, 42), String.valueOf(total));
                        }
                        Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 213), Base64DecryptUtils.decrypt(new byte[]{}, 153));
                        EventTracker.getInstance().event(ActivityProvider.getInstance().getContext(), Base64DecryptUtils.decrypt(new byte[]{}, 206), param);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
    }

    /**
     * Sends body with 10 s connect and read timeouts, and returns the response lines, each
     * followed by a fixed separator, only for HTTP 200; any other status gives an empty string,
     * and an exception is printed and returns whatever was read so far.
     */
    public final String postForm(String address, String body) {
        StringBuilder sb = new StringBuilder();
        HttpURLConnection connection = null;
        try {
            URL url = new URL(address);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod(Base64DecryptUtils.decrypt(new byte[]{}, 109));
            connection.setRequestProperty(Base64DecryptUtils.decrypt(new byte[]{}, 186), Base64DecryptUtils.decrypt(new byte[]{}, 170));
            connection.setRequestProperty(Base64DecryptUtils.decrypt(new byte[]{}, 161), Base64DecryptUtils.decrypt(new byte[]{}, 237));
            connection.setRequestProperty(Base64DecryptUtils.decrypt(new byte[]{}, 60), HexDecryptUtils.decrypt(new byte[]{}, 167));

            connection.setUseCaches(false);
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setConnectTimeout(10 * 1000);// 10 seconds
            connection.setReadTimeout(10 * 1000);
            connection.connect();
            DataOutputStream out = new DataOutputStream(connection.getOutputStream());
            // writeBytes keeps only the low byte of each char, so body has to be single-byte form
            // text.
            out.writeBytes(body);
            out.flush();
            out.close(); // flush and close
            int responseCode = connection.getResponseCode();
            if (responseCode == 200) {
                InputStreamReader inputReader = new InputStreamReader(connection.getInputStream(), Base64DecryptUtils.decrypt(new byte[]{}, 235));
                BufferedReader reader = new BufferedReader(inputReader);
                String line = "";
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                    sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 146));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The connection is closed in every case, including after an exception.
            if (connection != null) {
                connection.disconnect();
            }
        }
        return sb.toString();
    }

    /**
     * Reports the CP order id with its delivery flag and message to the SDK; PayProcessListener
     * calls it only after a successful payment, with delivery true.
     */
    public final void reportOrder(String orderID, String desc, boolean delivery) {
        MiReportOrder order = new MiReportOrder();
        order.setCpOrderId(orderID);
        order.setDelivery(delivery);
        order.setErrMsg(desc);
        MiCommplatform.getInstance().miReportOrder(order);
    }
}
