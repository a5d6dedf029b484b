package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;

import com.game.engine.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.ads.config.assets.session.SafeAreaUtils;
import app.cache.file.notify.verify.AdSdkApi;
import app.cache.file.notify.verify.callback.CallbackMarker;
import app.cache.file.notify.verify.callback.launch.LaunchCallback;

@RunWith(RobolectricTestRunner.class)
public class AdServiceTest {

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
