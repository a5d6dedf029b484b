/*
 * Checks ad-service parts reached through AdSdkApi's registries against a Robolectric
 * GameActivity. It covers the ViewBridge service with no ad config, the callbacks of the launch
 * gate and the main-thread runner, and the safe-area helpers on a device without a cutout. A
 * splash counts as shown when the decor view holds the "Splash Ad" text.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Looper;

import com.game.engine.GameActivity;
import com.y.app.GameApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import java.util.ArrayList;
import java.util.List;

import ads.bridge.host.model.AdSource;
import app.ads.config.assets.session.SafeAreaUtils;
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
        return ViewSearch.find(activity.getWindow().getDecorView(), "Splash Ad") != null;
    }

    /** The ad config is read from the app's config, which reads empty (AssetFileReader 58-60): the splash is held back. */
    @Test
    public void adServiceFromTheRegistriesHoldsTheSplashBackWithoutAdConfig() {
        ((GameApplication) RuntimeEnvironment.getApplication()).adPlugin.loadAdSource(new AdSource("app-1"));
        ViewBridge service = AdSdkApi.get(ViewBridge.class);
        service.reset();
        assertFalse("no ad config in the app's config", service.isReady());
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
        idle(0);
        // A pause and resume of the game gives the service a second point at which a splash could
        // appear, and none does.
        game.pause().resume();
        idle(0);
        assertFalse(showsSplash(game.get()));
        // applyConfig for a banner with an empty value returns false while no ad config is loaded.
        assertFalse(service.applyConfig(false, "banner", ""));
    }

    @Test
    public void launchGateFoundThroughTheRegistriesTellsItsCallbacksOnce() {
        List<String> told = new ArrayList<>();
        AdSdkApi.launchGate.register(new CallbackMarker() {
            @Override
            public void onPassed() {
                told.add("gate");
            }
        });
        AdSdkApi.launchGate.start();
        Robolectric.buildActivity(GameActivity.class).setup();
        // No looper idle follows this register, so the runner tells a callback registered after
        // launch at once, and it comes second in the list.
        AdSdkApi.mainThreadRunner.register(new LaunchCallback() {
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
        // With no cutout, the decor view's visible display frame is the expected safe area.
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        assertEquals(frame, SafeAreaUtils.getSafeArea(activity));
        assertFalse(SafeAreaUtils.hasCutout(activity));
    }
}
