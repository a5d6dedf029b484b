package com.game.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;

import com.game.engine.GameActivity;
import com.xiaomi.gamecenter.gamesdk.datasdk.datasdk.DataSDK;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.entry.MiReportOrder;
import com.xiaomi.gamecenter.sdk.ui.PayListActivity;
import com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow.MiFloatManager;
import com.xiaomi.hy.dj.Billing;
import com.yut.pay.BasePayChannel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.ad.common.PrivacyHelper;
import app.channel.core.manager.AdConfig;
import app.channel.core.model.AdCallback;
import app.pay.sdk.order.PayManager;
import app.ui.dialog.CallbackRegistry;
import app.ui.dialog.PayParams;

/** J10-J14: the pay channel as the app's start and the launcher join it, with the channel SDK's stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class PaySdkAdapterTest {
    private final List<PayParams> finished = new ArrayList<>();
    private GameActivity game;

    @Before
    public void launch() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        PrivacyHelper.instance = null;
        PrivacyHelper.getInstance(RuntimeEnvironment.getApplication()).markAccepted();
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
    }

    @After
    public void unpaid() {
        Billing.setPaid(false);
    }

    @Test
    public void consentStartsTheChannelWhoseLoginBindsTheAccount() {
        PaySdkAdapter channel = (PaySdkAdapter) BasePayChannel.getChannel();
        assertFalse(channel.isInited());
        assertFalse(DataSDK.getHeader().toJson().has("devAppId"));
        channel.startPay(game, new HashMap<>(), finished::add);
        assertEquals(-2, finished.get(0).getErrorCode());
        assertEquals(PaySdkAdapter.PAY_TYPE_CODE, finished.get(0).getPayType());
        channel.pay(game, new PayParams());
        assertEquals(1, finished.size());

        List<AdCallback> statuses = new ArrayList<>();
        CallbackRegistry.getInstance().addListener(statuses::add);
        login(channel);
        assertTrue(channel.loggedIn);
        assertEquals(channel.userId, PayManager.getInstance().payOrder.merchantId);
        assertEquals(channel.sessionId, PayManager.getInstance().payOrder.subject);
        assertEquals(0, statuses.get(statuses.size() - 1).instance);
        assertTrue(MiFloatManager.getInstance().isFloatShowing());
    }

    @Test
    public void unpaidOrderAnswersTheGameWithTheCancelCode() {
        PaySdkAdapter channel = channel();
        login(channel);
        pay(channel, "o-1");
        payAtTheCashier();
        assertEquals(2, finished.get(0).getErrorCode());
        assertTrue(MiCommplatform.getInstance().getReportedOrders().stream().noneMatch(o -> "o-1".equals(o.getCpOrderId())));
    }

    @Test
    public void paidOrderAnswersSuccessAndIsReportedDelivered() {
        Billing.setPaid(true);
        PaySdkAdapter channel = channel();
        login(channel);
        pay(channel, "o-2");
        payAtTheCashier();
        assertEquals(0, finished.get(0).getErrorCode());
        MiReportOrder reported = MiCommplatform.getInstance().getReportedOrders().stream()
                .filter(o -> "o-2".equals(o.getCpOrderId())).findFirst().get();
        assertTrue(reported.isDelivery());
    }

    @Test
    public void notLoggedInAtTheSdkLogsInAgainAndRetriesOnce() {
        PaySdkAdapter channel = channel();
        pay(channel, "o-3");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(channel.loggedIn);
        assertEquals(channel.userId, PayManager.getInstance().payOrder.merchantId);
        payAtTheCashier();
        assertEquals(2, finished.get(0).getErrorCode());
    }

    @Test
    public void exitKillsTheAppLoggedInOrNot() {
        PaySdkAdapter channel = (PaySdkAdapter) BasePayChannel.getChannel();
        login(channel);
        assertTrue(AdConfig.getInstance().openExitGame());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(game.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));

        ShadowProcess.clearKilledProcesses();
        PaySdkAdapter.setLoggedIn(channel, false);
        AdConfig.getInstance().openExitGame();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    private PaySdkAdapter channel() {
        return new PaySdkAdapter() {
            @Override
            public void onPayFinish(PayParams params) {
                finished.add(params);
            }
        };
    }

    private void login(PaySdkAdapter channel) {
        channel.loginWithCallback(game, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The order as startPayFlow hands it to the SDK (startPayFlow itself stops at DeviceInfo.getCachedUuid: Prefs). */
    private void pay(PaySdkAdapter channel, String orderId) {
        PayParams params = new PayParams();
        params.setPayUrl("gold_100");
        params.setReturnUrl(orderId);
        MiBuyInfo buyInfo = new MiBuyInfo();
        buyInfo.setCpOrderId(orderId);
        buyInfo.setProductCode("gold_100");
        buyInfo.setCount(1);
        channel.startMiUniPay(game, params, buyInfo, true);
    }

    private void payAtTheCashier() {
        Intent started;
        do {
            started = shadowOf(game).getNextStartedActivity();
        } while (!PayListActivity.class.getName().equals(started.getComponent().getClassName()));
        Robolectric.buildActivity(PayListActivity.class, started).setup();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
