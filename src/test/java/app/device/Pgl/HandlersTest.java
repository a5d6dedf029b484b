package app.device.Pgl;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** J35: each probe answers its numbered query with the app's own facts. */
@RunWith(RobolectricTestRunner.class)
public class HandlersTest {

    @Test
    public void probesAnswerTheirQueries() throws Throwable {
        assertEquals("com.zf.jmpd.mi", Handlers.call(0, 0, 0L, "", null));
        assertEquals("1.0", Handlers.call(1, 0, 0L, "", null));
        assertEquals("1", Handlers.call(2, 0, 0L, "", null));
        assertEquals(false, Handlers.call(3, 0, 0L, "", null));

        String before = (String) Handlers.call(7, 0, 0L, "", null);
        PackageInfo other = new PackageInfo();
        other.packageName = "com.other.app";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(other);
        assertEquals(Integer.parseInt(before) + 1, Integer.parseInt((String) Handlers.call(7, 0, 0L, "", null)));

        Handlers.call(10, 0, 0L, "report-1", null);
        assertEquals("report-1", ShadowLog.getLogsForTag("Pgl").get(0).msg);
    }
}
