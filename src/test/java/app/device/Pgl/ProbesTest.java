/*
 * Checks that the probes answer with facts about the running app, read through the application
 * context: its package name, its version code as the string "1", that it is not debuggable, and a
 * package count.
 */
package app.device.Pgl;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The probes answer the SDK's native side with the app's own facts, from the context held since the start. */
@RunWith(RobolectricTestRunner.class)
public class ProbesTest {

    @Test
    public void probesAnswerWithTheAppsOwnFacts() throws Throwable {
        assertEquals("com.zf.jmpd.mi", new PackageNameProbe().handle(0, 0L, "", null));
        assertEquals("1", new VersionCodeProbe().handle(0, 0L, "", null));
        assertEquals(false, new DebuggableProbe().handle(0, 0L, "", null));

        CounterProbe installed = new CounterProbe();
        // The count comes back as a decimal string, so it is parsed before the comparison.
        int before = Integer.parseInt((String) installed.handle(0, 0L, "", null));
        PackageInfo other = new PackageInfo();
        other.packageName = "com.other.app";
        // Installing one more package through the shadow package manager must raise the next
        // answer by exactly one, so the count is read fresh on each call.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(other);
        assertEquals(before + 1, Integer.parseInt((String) installed.handle(0, 0L, "", null)));
    }
}
