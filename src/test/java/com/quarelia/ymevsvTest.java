/*
 * Checks that ymevsv's listener gets exactly the three arguments given to dispatchResponse, in
 * their order.
 */
package com.quarelia;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The engine's responses reach the listener that is set. */
@RunWith(RobolectricTestRunner.class)
public class ymevsvTest {

    @Test
    public void dispatchesToTheSetListener() {
        StringBuilder heard = new StringBuilder();
        // The lambda appends code, action and data with no separator, so dispatching (2, "pay",
        // "ok") must produce "2payok".
        ymevsv.setListener((code, action, data) -> heard.append(code).append(action).append(data));
        ymevsv.dispatchResponse(2, "pay", "ok");
        assertEquals("2payok", heard.toString());
    }
}
