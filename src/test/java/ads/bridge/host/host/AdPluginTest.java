/*
 * Drives the Application's own ad plugin on a Robolectric GameActivity, with a callback that
 * records each event code, so every test asserts the exact order of events the game gets. The main
 * looper is advanced by hand with idle, which reaches delayed work such as load retries, splash
 * timeouts and the reward video's length without real waiting. Most tests first call init, which
 * loads an ad source and checks that the init agent is initialized. The tests that skip init check
 * behaviour before the service is up.
 */
package ads.bridge.host.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.game.engine.GameActivity;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;
import com.xiaomi.ad.mediation.splashad.MMAdSplash;
import com.y.app.GameApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import ads.bridge.host.model.AdCallback;
import ads.bridge.host.model.AdInfo;
import ads.bridge.host.model.AdPlugin;
import ads.bridge.host.model.AdSource;
import app.ads.ViewSearch;

/**
 * The ad plugin as the app creates it at start, over the launcher: init, then each ad kind through its agent.
 */
@RunWith(RobolectricTestRunner.class)
public class AdPluginTest {
    private final List<Integer> events = new ArrayList<>();
    /**
     * Ignores ad, code and message; only the event codes are kept, in the order they arrive.
     */
    private final AdCallback game = (ad, event, code, message) -> events.add(event);
    private AdPlugin plugin;
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        // Taken from the Application, so the tests use the plugin as start created it rather than
        // a new instance.
        plugin = ((GameApplication) RuntimeEnvironment.getApplication()).adPlugin;
    }

    private void init() {
        plugin.loadAdSource(new AdSource("app-1"));
        // idle(0) runs only the main-looper work already due, letting the posted init work finish.
        idle(0);
        assertTrue(plugin.baseInitAgent.initialized);
    }

    private static void idle(long millis) {
        // Advances the main looper's clock by millis and runs every task due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private TextView find(String text) {
        return ViewSearch.find(activity.getWindow().getDecorView(), text);
    }

    private static void clickClose(TextView ad) {
        // The Close button is searched under the ad text's parent, so it must sit in the same
        // container.
        ViewSearch.find((View) ad.getParent(), "Close").performClick();
    }

    @Test
    public void bannerShowsInTheAdsLayerAndClosingOneRemovesEveryBanner() {
        init();
        AdInfo first = new AdInfo("b1", "banner", "pos-banner", game);
        plugin.baseBannerAgent.loadBanner(first);
        idle(0);
        plugin.baseBannerAgent.openBanner(first, game);
        // b2 and b3 have no callback, so every recorded event comes from the first banner.
        plugin.baseBannerAgent.loadBanner(new AdInfo("b2", "banner", "pos-banner", null));
        plugin.baseBannerAgent.loadBanner(new AdInfo("b3", "banner", "pos-banner", null));
        idle(0);
        assertEquals(List.of(AdInfo.EVENT_SHOWN, AdInfo.EVENT_FINISHED), events);
        TextView banner = find("Ad");
        assertNotNull(banner);
        ((View) banner.getParent()).performClick();
        assertEquals(AdInfo.EVENT_CLICKED, (int) events.get(2));

        plugin.baseBannerAgent.closeBanner(first);
        // Closing the first banner also removes the containers of b2 and b3, so no "Ad" text is
        // left.
        assertNull("every banner container leaves the layer", find("Ad"));
        assertEquals(AdInfo.EVENT_CLOSED, (int) events.get(3));
    }

    @Test
    public void bannerWithoutServiceTellsTheError() {
        // There is no init and the placement id is empty; the only event after the looper runs is
        // an error.
        plugin.baseBannerAgent.openBanner(new AdInfo("b", "banner", "", null), game);
        idle(0);
        assertEquals(List.of(AdInfo.EVENT_ERROR), events);
    }

    @Test
    public void splashShowsOverTheGameThenDismissesItself() {
        init();
        AdInfo splash = new AdInfo("s", "splash", "pos-splash", game);
        plugin.baseSplashAgent.loadSplash(splash);
        plugin.baseSplashAgent.showSplashAd(splash, game);
        idle(0);
        assertNotNull(find("Splash Ad"));
        assertEquals(List.of(AdInfo.EVENT_SHOWN, AdInfo.EVENT_IMPRESSION), events);
        // Idling for MMAdSplash.SHOW_MILLIS lets the splash close itself, and closed is the third
        // event.
        idle(MMAdSplash.SHOW_MILLIS);
        assertNull(find("Splash Ad"));
        assertEquals(AdInfo.EVENT_CLOSED, (int) events.get(2));
        // The same AdInfo shown again after closing produces a new splash.
        plugin.baseSplashAgent.showSplashAd(splash, game);
        idle(0);
        assertNotNull("a closed request shows a new splash", find("Splash Ad"));
    }

    @Test
    public void startSplashWaitsForInit() {
        plugin.openSplash("pos-splash", "", "", "");
        // Before init, waiting INIT_WAIT_MILLIS shows nothing; after init, one more wait shows the
        // splash, so the request is held rather than dropped.
        idle(SplashAgent.INIT_WAIT_MILLIS);
        assertNull(find("Splash Ad"));
        init();
        idle(SplashAgent.INIT_WAIT_MILLIS);
        assertNotNull(find("Splash Ad"));
    }

    @Test
    public void rewardVideoWatchedToTheEndGivesTheReward() {
        init();
        AdInfo video = new AdInfo("r", "video", "pos-video", game);
        plugin.baseRewardVideoAgent.loadReward(video);
        idle(0);
        // Loaded is told once the looper runs, before any open.
        assertEquals(List.of(AdInfo.EVENT_LOADED), events);
        plugin.baseRewardVideoAgent.openReward(video);
        // Playing the full VIDEO_MILLIS before closing puts rewarded before closed.
        idle(MMRewardVideoAd.VIDEO_MILLIS);
        clickClose(find("Reward Video"));
        assertEquals(List.of(AdInfo.EVENT_LOADED, AdInfo.EVENT_SHOWN, AdInfo.EVENT_REWARDED, AdInfo.EVENT_CLOSED), events);
        assertNull(find("Reward Video"));
    }

    @Test
    public void rewardVideoClosedEarlyGivesNoReward() {
        init();
        AdInfo video = new AdInfo("r", "video", "pos-video", game);
        plugin.baseRewardVideoAgent.loadReward(video);
        idle(0);
        plugin.baseRewardVideoAgent.openReward(video);
        // Closing at 1000 ms of looper time gives error in place of rewarded, and idling past the
        // video's length adds nothing more.
        idle(1000);
        clickClose(find("Reward Video"));
        idle(MMRewardVideoAd.VIDEO_MILLIS);
        assertEquals(List.of(AdInfo.EVENT_LOADED, AdInfo.EVENT_SHOWN, AdInfo.EVENT_ERROR, AdInfo.EVENT_CLOSED), events);
        plugin.baseRewardVideoAgent.openReward(video);
        // Opening again after the close gives error as the fifth event.
        assertEquals("a closed video is gone", AdInfo.EVENT_ERROR, (int) events.get(4));
    }

    @Test
    public void interstitialIsShownOnlyOnceLoaded() {
        init();
        AdInfo interstitial = new AdInfo("i", "interstitial", "pos-int", game);
        plugin.baseIntersitialAgent.showInterstitial(interstitial);
        // Showing before a preload is an error, and it is told at once with no idle.
        assertEquals(List.of(AdInfo.EVENT_ERROR), events);
        plugin.baseIntersitialAgent.preloadInterstitial(interstitial);
        // preloadInterstitial completes synchronously: the state is READY and loaded is told
        // without advancing the looper.
        assertEquals(AdInfo.STATE_READY, interstitial.getState());
        assertEquals(AdInfo.EVENT_LOADED, (int) events.get(1));
        plugin.baseIntersitialAgent.showInterstitial(interstitial);
        plugin.baseIntersitialAgent.closeInterstitial(interstitial);
        assertEquals("the game is told closed once", List.of(AdInfo.EVENT_ERROR, AdInfo.EVENT_LOADED, AdInfo.EVENT_SHOWN, AdInfo.EVENT_CLOSED), events);
        plugin.baseIntersitialAgent.showInterstitial(interstitial);
        // After the close, a show without a new preload gives error as the fifth event.
        assertEquals(AdInfo.EVENT_ERROR, (int) events.get(4));
    }

    @Test
    public void loadBeforeInitIsRetriedUntilTheServiceIsUp() {
        plugin.loadAD(new AdInfo("k", "banner", "pos-banner", game));
        // Before init the load is retried on the looper: 4000 ms pass with no event, it is told
        // within 2000 ms after init, and 10000 ms more add nothing.
        idle(4000);
        assertTrue("nothing told while the service is not up", events.isEmpty());
        init();
        idle(2000);
        int told = events.size();
        assertTrue("told once the service is up", told > 0);
        idle(10000);
        assertEquals("no more retries", told, events.size());
    }

    @Test
    public void loadDelayIsWaitedOnceThenTheRequestIsDispatched() {
        init();
        // The delay is given in seconds: 1 gives 1000 ms, so 999 ms of idling tells nothing and
        // the next 1 ms delivers.
        plugin.setDelayLoadAdTime(1);
        plugin.loadAD(new AdInfo("k", "banner", "pos-banner", game));
        idle(999);
        assertTrue("nothing told before the delay", events.isEmpty());
        idle(1);
        int told = events.size();
        assertTrue("told after the delay", told > 0);
        idle(5000);
        assertEquals(told, events.size());
    }

    @Test
    public void loadDelayOfAPluginWithoutInitAgentIsWaited() {
        // A bare AdPlugin with no agents; the test checks only that nothing arrives within 999 ms
        // when the delay is 1.
        AdPlugin bare = new AdPlugin() {
            @Override
            public void checkAD(AdInfo adObj) {
            }

            @Override
            public String getName() {
                return "bare";
            }
        };
        bare.setDelayLoadAdTime(1);
        bare.loadAD(new AdInfo("k", "banner", "pos-banner", game));
        idle(999);
        assertTrue("nothing told before the delay", events.isEmpty());
    }
}
