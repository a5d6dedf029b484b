/*
 * Writes JSON text to a temporary file and reads it back through the overloads of a.a, which Java
 * picks by argument types.
 */
package com.xiaomi.ad.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.xiaomi.ad.common.io.a;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * The ad SDK's file helpers. Its device id comes from a provider class named by a hidden string
 * (com.xiaomi.ad.common.device.d 28): with none, there is no id.
 */
@RunWith(RobolectricTestRunner.class)
public class AdCommonTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aFileWrittenReadsBack() {
        File file = new File(folder.getRoot(), "ad.cfg");
        // TemporaryFolder creates the directory but not this file, so the first check runs on a
        // path that does not exist yet.
        assertFalse(a.a(file.getPath()));
        assertTrue(a.a("{\"id\":7}", file));
        assertTrue(a.a(file.getPath()));
        assertEquals("{\"id\":7}", a.a(file));
        // The cast selects the String-and-File overload for the null content.
        assertFalse(a.a((String) null, file));
    }
}
