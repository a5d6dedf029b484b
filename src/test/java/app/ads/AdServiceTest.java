package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.game.engine.GameActivity;
import com.xiaomi.ad.mediation.splashad.MMAdSplash;
import com.y.app.GameApplication;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;

import java.util.ArrayList;
import java.util.List;

import ad.core.splash.ActivityProvider;
import ads.bridge.host.model.AdSource;
import app.ads.config.assets.session.SafeAreaUtils;
import app.ads.impl.TaskGuard;
import app.ads.impl.model.AdConfig;
import app.registry.types.ViewBridge;
import app.cache.file.notify.verify.AdSdkApi;
import app.cache.file.notify.verify.callback.CallbackMarker;
import app.cache.file.notify.verify.callback.launch.LaunchCallback;

@RunWith(RobolectricTestRunner.class)
public class AdServiceTest {

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static boolean showsSplash(Activity activity) {
        return find(activity.getWindow().getDecorView());
    }

    private static boolean find(View view) {
        if (view instanceof TextView && "Splash Ad".contentEquals(((TextView) view).getText())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (find(((ViewGroup) view).getChildAt(i))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void adServiceFromTheRegistriesShowsTheSplashOnResumeWithinTheDailyCap() throws Exception {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        ((GameApplication) RuntimeEnvironment.getApplication()).adPlugin.loadAdSource(new AdSource("app-1"));
        ViewBridge service = AdSdkApi.get(ViewBridge.class);
        Field field = ActivityProvider.class.getDeclaredField("activityListeners");
        field.setAccessible(true);
        List<?> listeners = (List<?>) field.get(ActivityProvider.getInstance());
        int before = listeners.size();
        try {
            showsTheSplashWithinTheDailyCap(service);
        } finally {
            // the service's resume listener would read the app's config in later tests, which have no device id
            listeners.subList(before, listeners.size()).clear();
            TaskGuard.verified = false;
            TaskGuard.config = null;
        }
    }

    private void showsTheSplashWithinTheDailyCap(ViewBridge service) throws Exception {
        service.reset();
        assertFalse("no ad config in the app's config", service.isReady());
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
        idle(0);
        assertFalse(showsSplash(game.get()));

        AdConfig config = new AdConfig(new JSONObject());
        config.display = config.new Limits(new JSONObject());
        config.display.daily = 1;
        TaskGuard.config = config;
        TaskGuard.verified = true;
        game.pause().resume();
        idle(0);
        assertTrue(showsSplash(game.get()));
        idle(MMAdSplash.SHOW_MILLIS);
        game.pause().resume();
        idle(0);
        assertFalse("daily cap reached", showsSplash(game.get()));
        assertFalse(service.applyConfig(false, "banner", ""));
    }

    @Test
    public void launchGateFoundThroughTheRegistriesTellsItsCallbacksOnce() {
        List<String> told = new ArrayList<>();
        AdSdkApi.epsilon.register(new CallbackMarker() {
            @Override
            public void onPassed() {
                told.add("gate");
            }
        });
        AdSdkApi.epsilon.start();
        Robolectric.buildActivity(GameActivity.class).setup();
        AdSdkApi.upsilonHandle.register(new LaunchCallback() {
            @Override
            public void onPassed() {
                told.add("main thread");
            }
        });
        assertEquals(List.of("gate", "main thread"), told);
    }

    @Test
    public void safeAreaIsTheVisibleFrameOfAnActivityWithoutCutout() throws Exception {
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        assertEquals(frame, SafeAreaUtils.getSafeArea(activity));
        assertFalse(SafeAreaUtils.hasCutout(activity));
    }
}
