/*
 * Checks two channel helpers: that a RetryTask calls its callback once for each time it is
 * triggered, and that RequestSigner sorts parameters into a query string and signs them with a
 * key.
 */
package app.channel.core;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ChannelCoreTest {

    @Test
    public void retryTaskChecksOncePerTrigger() {
        int[] checks = new int[1];
        RetryTask task = new RetryTask();
        task.setCallback(() -> checks[0]++);
        // Trace: untriggered, a run makes no call (0); one trigger and two runs make one call (1),
        // so a run uses up the trigger; a new trigger allows one more (2).
        task.run();
        assertEquals(0, checks[0]);
        task.setTriggered(true);
        task.run();
        task.run();
        assertEquals(1, checks[0]);
        task.setTriggered(true);
        task.run();
        assertEquals(2, checks[0]);
    }

    @Test
    public void requestIsSortedAndSignedWithTheAppKey() throws Exception {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("b", "2");
        params.put("a", "1");
        // The map keeps insertion order, b before a, so this output shows that the query string is
        // sorted by key.
        assertEquals("a=1&b=2", RequestSigner.buildQueryString(params));
        // The signature is a fixed hex string for these parameters and this key, so a change to
        // ordering, joining or key handling changes it.
        assertEquals("8465655f0f164a36a4fb8ad0e83c6c0fe336c0b0", RequestSigner.sign(params, "key"));
    }
}
