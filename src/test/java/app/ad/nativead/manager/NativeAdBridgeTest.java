/*
 * Builds native ad cards through NativeAdBridge from ads the Application's plugin produces, and
 * checks the views placed in a Robolectric GameActivity. Each ad is an AdInfo of type msg whose
 * labels carry the card kind and its texts. show asks the bridge to embed the card with the
 * plugin's message agent and expects it under R.id.mhf. Events are recorded as codes, so the
 * asserts check the order in which the game is told shown, clicked and closed.
 */
package app.ad.nativead.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static app.ads.ViewSearch.find;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.game.engine.GameActivity;
import com.y.app.GameApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import ad.view.banner.card.layout.GifAdLayout;
import ad.view.banner.card.layout.JsonAdLayout;
import ads.bridge.host.model.AdCallback;
import ads.bridge.host.model.AdInfo;
import ads.bridge.host.model.AdPlugin;
import com.zf.jmpd.mi.R;

/**
 * Native ad cards built by the bridge for ads as the app's plugin makes them, shown in the ads' layer.
 */
@RunWith(RobolectricTestRunner.class)
public class NativeAdBridgeTest {
    private final List<Integer> events = new ArrayList<>();
    private final AdCallback game = (ad, event, code, message) -> events.add(event);
    /**
     * JUnit creates a new test object for each test, so each test gets its own bridge.
     */
    private final NativeAdBridge bridge = new NativeAdBridge();
    private AdPlugin plugin;
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        plugin = ((GameApplication) RuntimeEnvironment.getApplication()).adPlugin;
    }

    private AdInfo ad(String card) {
        // The placement id is "pos-" plus the card kind, so each kind has its own placement.
        AdInfo adInfo = new AdInfo("k", "msg", "pos-" + card, game);
        // The card label chooses the layout; these tests use banner, feed, gif and json.
        adInfo.setLabel("card", card);
        adInfo.setLabel("title", "Great Game");
        adInfo.setLabel("description", "Play now");
        adInfo.setLabel("caption", "Install");
        return adInfo;
    }

    private View show(AdInfo adInfo) {
        // openEmbeddedAd must return true, and the card is then looked up by id in the activity.
        assertTrue(bridge.openEmbeddedAd(plugin.getNativeAd(adInfo), plugin.baseMsgAgent));
        View card = activity.findViewById(R.id.mhf);
        assertNotNull("the card is in the ads' layer", card);
        return card;
    }

    @Test
    public void bannerCardShowsTheAdTextsAndReportsClicksAndClose() {
        AdInfo adInfo = ad("banner");
        show(adInfo);
        View decor = activity.getWindow().getDecorView();
        assertNotNull(find(decor, "Great Game"));
        TextView action = find(decor, "Install");
        assertNotNull(action);
        // Clicking the call-to-action text is told as a click, after shown.
        action.performClick();
        assertEquals(List.of(AdInfo.EVENT_SHOWN, AdInfo.EVENT_CLICKED), events);

        // Closing by placement id removes the card and tells closed as the third event.
        bridge.closeNativeAD(adInfo.getPlacementId());
        assertNull(activity.findViewById(R.id.mhf));
        assertEquals(AdInfo.EVENT_CLOSED, (int) events.get(2));
    }

    @Test
    public void feedCardOfTextTypeShowsTitleAndCallToAction() {
        AdInfo adInfo = ad("feed");
        // Sets adType to "2", the text type in this test's name; the call to action must then be
        // visible.
        adInfo.setLabel("adType", "2");
        show(adInfo);
        View decor = activity.getWindow().getDecorView();
        assertNotNull(find(decor, "Great Game"));
        assertEquals(View.VISIBLE, find(decor, "Install").getVisibility());
        assertEquals(List.of(AdInfo.EVENT_SHOWN), events);
        // Closing by the AdInfo's id also removes the card.
        bridge.closeNativeAdById(adInfo.getId());
        assertNull(activity.findViewById(R.id.mhf));
    }

    @Test
    public void gifAndJsonCardsAreBuiltWithTheirFrames() {
        // createCard builds the view directly; the asserts check its layout class and the ids
        // inside it.
        View gif = NativeAdBridge.createCard(activity, plugin.getNativeAd(ad("gif")));
        assertTrue(gif instanceof GifAdLayout);
        View json = NativeAdBridge.createCard(activity, plugin.getNativeAd(ad("json")));
        assertTrue(json instanceof JsonAdLayout);
        assertNotNull(gif.findViewById(R.id.f47));
        assertNotNull(json.findViewById(R.id.f47));
        // Only the json card is checked for R.id.mhf inside it.
        assertNotNull(json.findViewById(R.id.mhf));
    }
}
