/*
 * Checks the app's pay channel after privacy consent. The channel starts uninited, so a pay is
 * answered at once with code -2 and the channel's pay type, and a second pay produces nothing. Its
 * scheduled login watcher ends with a NoSuchElementException once the launcher is resumed, with no
 * login. A separate test checks that the exit call finishes the launcher and kills the process.
 * Consent must be given before the launcher is created.
 */
package com.game.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Process;

import com.game.engine.GameActivity;
import com.xiaomi.gamecenter.gamesdk.datasdk.datasdk.DataSDK;
import com.yut.pay.BasePayChannel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.ad.common.PrivacyHelper;
import app.channel.core.manager.AdConfig;
import app.ui.dialog.PayParams;

/**
 * The app's own pay channel (set at start), started by the launcher after the privacy consent.
 * Its fee info asset is named by a hidden string (PaySdkAdapter 86), so init ends uninited; its login
 * watcher looks for the launcher activity by a hidden action and category and ends at PaySdkAdapter 416,
 * before the login; a pay by the game (whose pay would stop at 292, DeviceInfo.getCachedUuid: Prefs) is
 * answered -2, before the channel's login and cashier screens.
 */
@RunWith(RobolectricTestRunner.class)
public class PaySdkAdapterTest {
    /**
     * Created, but not started, before each test.
     */
    private ActivityController<GameActivity> launcher;

    @Before
    public void consent() {
        // The helper is a singleton; clearing it makes the acceptance apply to a new instance and
        // not to one from an earlier test.
        PrivacyHelper.instance = null;
        PrivacyHelper.getInstance(RuntimeEnvironment.getApplication()).markAccepted();
        // Only create runs here, so each test chooses when the launcher starts and resumes.
        launcher = Robolectric.buildActivity(GameActivity.class).create();
    }

    @Test
    public void consentStartsTheChannelWhosePayIsAnsweredUninitedAndWhoseWatcherEndsBeforeTheLogin() throws Exception {
        PaySdkAdapter channel = (PaySdkAdapter) BasePayChannel.getChannel();
        assertFalse(channel.isInited());
        // The data SDK header has no devAppId, in line with the channel not being set up.
        assertFalse(DataSDK.getHeader().toJson().has("devAppId"));
        List<PayParams> finished = new ArrayList<>();
        channel.startPay(launcher.get(), new HashMap<>(), finished::add);
        // The answer arrives before startPay returns, so get(0) can be read at once.
        assertEquals(-2, finished.get(0).getErrorCode());
        assertEquals(PaySdkAdapter.PAY_TYPE_CODE, finished.get(0).getPayType());
        channel.pay(launcher.get(), new PayParams());
        // Still one result: the direct pay call adds nothing to the list filled by startPay.
        assertEquals(1, finished.size());

        Future<?> watcher = null;
        // Waits up to about a second for the watcher task to appear in the channel's scheduler
        // queue, without removing it.
        for (int i = 0; i < 100 && watcher == null; i++) {
            watcher = (Future<?>) ((ScheduledThreadPoolExecutor) channel.scheduler).getQueue().peek();
            Thread.sleep(10);
        }
        // The watcher looks for the launcher activity, so the launcher is started and resumed
        // after the task is found.
        launcher.start().resume();
        Future<?> checks = watcher;
        // The watcher's future fails within 5 seconds, and its cause must be a
        // NoSuchElementException; the message shows any other cause.
        ExecutionException end = assertThrows(ExecutionException.class, () -> checks.get(5, TimeUnit.SECONDS));
        assertTrue(String.valueOf(end.getCause()), end.getCause() instanceof NoSuchElementException);
        assertFalse(channel.loggedIn);
    }

    @Test
    public void exitKillsTheApp() {
        launcher.start().resume();
        // openExitGame reports that it handled the exit.
        assertTrue(AdConfig.getInstance().openExitGame());
        // The finish and the kill are posted to the main looper, so they happen only when it
        // idles.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(launcher.get().isFinishing());
        // The shadow process records the kill of this pid instead of ending the test run.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
