package vendor.detection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** ROM detection on Robolectric's build properties. */
@RunWith(RobolectricTestRunner.class)
public class VendorDetectorTest {

    @Test
    public void aPropertyNothingProvidesFallsBackToTheBuildDisplay() {
        ReflectionHelpers.setStaticField(Build.class, "DISPLAY", "Robo Build 35");
        assertEquals("robo build 35", VendorDetector.getSystemProperty("ro.vendor.no.such.version"));
        assertEquals("", VendorDetector.getSystemProperty(""));
    }

    @Test
    public void aRomTagMatchesTheBrandOrTheManufacturer() {
        String brand = Build.BRAND.toLowerCase();
        String manufacturer = Build.MANUFACTURER.toLowerCase();
        assertTrue(VendorDetector.containsAnyToken(brand, "other maker", "nothing", brand));
        assertTrue(VendorDetector.containsAnyToken("other brand", manufacturer, manufacturer));
        assertFalse(VendorDetector.containsAnyToken(brand, manufacturer, "no such rom"));
    }
}
