/*
 * Checks that building the notice dialog with the application context reads its style and then
 * fails with Resources.NotFoundException when it inflates its layout.
 */
package app.ui.dialog;

import static org.junit.Assert.assertThrows;

import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The notice/amount dialog reads its style from SharedPrefsUtils, set up at the app's start
 * (ProgressDialog2 94), then looks its layout up by a hidden name and ends at the fallback layout
 * (ProgressDialog2 294, inflate of id 0); its log of the style has a hidden tag and is not printed.
 */
@RunWith(RobolectricTestRunner.class)
public class ProgressDialog2Test {

    @Test
    public void readsItsStyleFromTheStoreSetUpAtStartThenLooksItsLayoutUp() {
        // The exception comes from the constructor itself, so no dialog object is ever returned.
        assertThrows(Resources.NotFoundException.class,
                () -> new ProgressDialog2(RuntimeEnvironment.getApplication(), 1200, "notice"));
    }
}
