/*
 * Checks that an exception left uncaught on a new thread reaches the app's crash handler, which
 * adds one to the "java" count in the "crash_log" preferences.
 */
package app.crash.client;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ad.banner.internal.SharedPrefsUtils;

/** The crash client that the start registers with the crash SDK. */
@RunWith(RobolectricTestRunner.class)
public class CrashClientImplTest {

    @Test
    public void crashOnAThreadIsLoggedAndItsLogTypeRecorded() throws Exception {
        // Read with a default of 0, so the check holds whether or not a crash was counted earlier
        // in this run.
        int before = SharedPrefsUtils.getInt("crash_log", "java", 0);
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("crash for the test");
        });
        crashing.start();
        // The uncaught-exception handler runs on the dying thread itself, so after join returns
        // the count has been written.
        crashing.join();
        assertEquals(before + 1, SharedPrefsUtils.getInt("crash_log", "java", 0));
    }
}
