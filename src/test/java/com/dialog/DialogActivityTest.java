/*
 * Checks that each of the dialog screen's two buttons, em0 and hcf, finishes the activity.
 */
package com.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zf.jmpd.mi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The dialog screen shows its two buttons, and each one closes it. */
@RunWith(RobolectricTestRunner.class)
public class DialogActivityTest {

    @Test
    public void eachButtonFinishesTheDialog() {
        // Each button gets a fresh activity, because the first click finishes the one it was on.
        for (int button : new int[]{R.id.em0, R.id.hcf}) {
            DialogActivity dialog = Robolectric.buildActivity(DialogActivity.class).setup().get();
            // Not finishing before the click shows that the click, not set-up, closes the screen.
            assertFalse(dialog.isFinishing());
            dialog.findViewById(button).performClick();
            assertTrue(dialog.isFinishing());
        }
    }
}
