/*
 * Runs a GameActivity through its full lifecycle and checks that the AdRequest singleton still has
 * no context afterwards.
 */
package app.analytics.core.config.session;

import static org.junit.Assert.assertNull;

import com.game.engine.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The session (AdRequest) is set up and driven by the hub's plugin com.talmetec.AnalyticsTracker,
 * whose class name the hub reads from a hidden asset (EventTracker 47-48). In the app the hub loads no
 * plugin, so neither the start nor the launcher's lifecycle sets the session up.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {

    @Test
    public void startAndLauncherLeaveTheSessionUnset() {
        // setup, pause, stop and destroy go through every launcher lifecycle step; a null context
        // after all of them means none of them set the session up.
        Robolectric.buildActivity(GameActivity.class).setup().pause().stop().destroy();
        assertNull(AdRequest.getInstance().context);
    }
}
