package ad.banner.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.game.engine.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import ad.core.splash.ActivityProvider;
import app.ads.core.splash.activity.ActivityHolder;
import app.ads.core.splash.activity.AdCallback;
import app.cache.file.notify.MessageDispatcher;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SharedHelpersTest {

    @Test
    public void startSetsUpPrefixedPrefs() {
        SharedPrefsUtils.putInt("pay", "count", 3);
        assertEquals(3, SharedPrefsUtils.getInt("pay", "count", 0));
    }

    @Test
    public void trustedTimeIsDeviceClockUntilSynced() {
        AdSource time = new AdSource();
        assertTrue(Math.abs(time.currentDate().getTime() - System.currentTimeMillis()) < 1000);
        assertTrue(Math.abs(time.getSyncOffset()) < 1000);

        AdSource.setSyncedTime(time, 1_000_000L);
        AdSource.setSyncElapsed(time, SystemClock.elapsedRealtime() - 500);
        assertEquals(1_000_500L, time.currentDate().getTime(), 50);
    }

    @Test
    public void currentActivityFollowsTheResumedOne() {
        List<Object> events = new ArrayList<>();
        ActivityProvider provider = ActivityProvider.getInstance();
        provider.register((holder, callback) -> events.add(holder + "/" + callback));
        provider.addResultListener(events::add);

        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
        assertSame(game.get(), provider.getCurrentActivity());
        ActivityController<Activity> other = Robolectric.buildActivity(Activity.class).setup();
        assertSame(other.get(), provider.getCurrentActivity());
        other.pause().stop().destroy();
        game.resume();
        assertSame(game.get(), provider.getCurrentActivity());
        assertTrue(provider.isActivityAvailable());
        assertEquals(ActivityHolder.current + "/" + AdCallback.activityRef, events.get(0));
        assertEquals(Activity.RESULT_OK, events.get(1));
        assertEquals(6, events.size());
    }

    @Test
    public void messageDispatcherDeliversToListenersLastRegisteredFirst() {
        List<String> got = new ArrayList<>();
        MessageDispatcher dispatcher = MessageDispatcher.getInstance();
        dispatcher.callbacks.add(m -> got.add("first:" + m.what));
        dispatcher.callbacks.add(m -> got.add("second:" + m.what));
        dispatcher.sendMessage(Message.obtain(dispatcher, 7));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("second:7", "first:7"), got);
        dispatcher.callbacks.clear();
    }
}
