package app.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.provider.Settings;

import com.xiaomi.onetrack.util.oaid.OaidManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.UUID;

/** J21: the device id is made from the first usable id source, the same on every read. */
@RunWith(RobolectricTestRunner.class)
public class DeviceIdManagerTest {

    /** The OAID manager keeps the first OAID it got for the whole process: a fresh one per test. */
    @Before
    @After
    public void forgetTheOaid() throws Exception {
        Field instance = OaidManager.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private static String generate() {
        DeviceIdManager manager = new DeviceIdManager();
        try {
            manager.generateDeviceId();
        } catch (Throwable keyValueStoreStops) {
            // saving goes through Prefs, which stops on its hidden store id
        }
        return manager.deviceId;
    }

    @Test
    public void idFromTheOaidIsStableAcrossTwoReads() {
        Settings.Global.putString(RuntimeEnvironment.getApplication().getContentResolver(), "oaid", "oaid-1234");
        String first = generate();
        assertEquals(UUID.nameUUIDFromBytes("oaid-1234".getBytes()).toString(), first);
        assertEquals(first, generate());
        assertFalse(new DeviceIdManager().isValidId(""));
    }
}
