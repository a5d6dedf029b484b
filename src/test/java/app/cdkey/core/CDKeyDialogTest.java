/*
 * Checks that showing the CD-key dialog over a running game activity fails with a
 * NullPointerException thrown directly inside initViews, so view set-up starts on show and stops
 * there.
 */
package app.cdkey.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.game.engine.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The CD-key dialog sets its views up when shown (initViews); it looks its inflater up by a
 * hidden service name (CDKeyDialog 80), so showing it over the game ends there, before any view.
 */
@RunWith(RobolectricTestRunner.class)
public class CDKeyDialogTest {

    @Test
    public void showingSetsItsViewsUpUntilTheInflaterLookUp() {
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        CDKeyDialog dialog = new CDKeyDialog(game, 0);
        NullPointerException stop = assertThrows(NullPointerException.class, dialog::show);
        // Frame 0 of the stack trace is the method that threw, so this pins the failure inside
        // initViews and not in a caller such as show.
        assertEquals("initViews", stop.getStackTrace()[0].getMethodName());
    }
}
