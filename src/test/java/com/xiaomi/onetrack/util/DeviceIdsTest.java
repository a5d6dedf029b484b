/*
 * Checks that DeviceUtil's device description matches Build, that no hashed phone ids come back
 * with only READ_PHONE_STATE granted, and that the OAID is read from the system setting when one
 * is present.
 */
package com.xiaomi.onetrack.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Build;
import android.provider.Settings;

import com.xiaomi.onetrack.util.oaid.OaidManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Device ids. The vendor services and system classes that DeviceUtil reads by reflection
 * have hidden names, so the phone ids stay empty here.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceIdsTest {

    @Test
    public void theDeviceIsDescribedAndNoPhoneIdIsReadWithoutTheRightPermission() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(Build.MODEL, DeviceUtil.getDeviceModel());
        assertEquals(Build.MANUFACTURER, DeviceUtil.getManufacturer());
        assertEquals(Build.DEVICE, DeviceUtil.getDeviceName());
        // Only READ_PHONE_STATE is granted, so the empty results show that reading the IMEI needs
        // more than this permission.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        assertTrue("the IMEI needs the privileged permission", DeviceUtil.getHashedDeviceIds(app).isEmpty());
        assertEquals("", DeviceUtil.getImeiHashB(app));
    }

    @Test
    public void theOaidComesFromTheSystemWhenTheDeviceHasOne() {
        Application app = RuntimeEnvironment.getApplication();
        // Writes the OAID into Settings.Global under the key DeviceIdUtils names; OaidManager and
        // DeviceUtil must both return that value.
        Settings.Global.putString(app.getContentResolver(), DeviceIdUtils.SETTING_OAID, "oaid-of-the-system");
        assertEquals("oaid-of-the-system", OaidManager.getInstance().getOaid(app));
        assertEquals("oaid-of-the-system", DeviceUtil.getOaid(app));
    }
}
