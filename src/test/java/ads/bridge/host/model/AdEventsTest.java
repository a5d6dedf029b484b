/*
 * Checks how TabManager routes one AdInfo's events between a listener registered by key string and
 * a listener registered with the AdInfo itself. Each Recorder writes its name and the event into a
 * shared list, so the final list shows which listener got each event, in order.
 */
package ads.bridge.host.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdEventsTest {

    static class Recorder implements TabManager.TabListener {
        final String name;
        final List<String> got;

        Recorder(String name, List<String> got) {
            this.name = name;
            this.got = got;
        }

        public void onData(AdInfo ad, AdPayload payload) {
            got.add(name + " data " + payload.getUnitId());
        }

        public void onSelect(AdInfo ad) {
            got.add(name + " select");
        }

        public void onShow(AdInfo ad) {
            got.add(name + " show");
        }

        public void onClicked(AdInfo ad) {
            got.add(name + " click");
        }

        public void onClose(AdInfo ad) {
            got.add(name + " close");
        }
    }

    @Test
    public void tabManagerDeliversToTheRequestsListenerThenToItsKeys() {
        List<String> got = new ArrayList<>();
        TabManager tabs = TabManager.shared();
        AdInfo ad = new AdInfo("banner_main", "banner", "pos1", null);
        tabs.registerListener("banner_main", new Recorder("key", got));
        tabs.forwardEvent(ad, ad.getPayload());
        tabs.registerListener(ad, new Recorder("request", got));
        tabs.showTab(ad);
        tabs.removeTab(ad);
        tabs.clickTab(ad);
        // The expected list shows the routing. The data event, forwarded before any request
        // listener existed, reached the key listener. showTab and removeTab reached the request
        // listener as show and select. After removeTab, the click went back to the key listener.
        assertEquals(List.of("key data pos1", "request show", "request select", "key click"), got);
    }
}
