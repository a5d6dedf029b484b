package app.ui.dialog;

import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * J7: the notice/amount dialog reads its style from SharedPrefsUtils (set up at start) and then
 * looks its layout up by name; the names are hidden, so it stops at the fallback layout
 * (ProgressDialog2:294, inflate of id 0) rather than on the style read.
 */
@RunWith(RobolectricTestRunner.class)
public class ProgressDialog2Test {

    @Test
    public void readsItsStyleThenLooksUpItsLayoutByName() {
        Resources.NotFoundException stop = assertThrows(Resources.NotFoundException.class,
                () -> new ProgressDialog2(RuntimeEnvironment.getApplication(), 1200, "notice"));
        assertTrue(stop.getMessage(), stop.getMessage().contains("#0x0"));
    }
}
