/*
 * Checks that the app's start leaves the test application in AppContext with an EventProcessor
 * registered as a receiver. It also checks that AesCipher's helpers return null or an empty string
 * rather than throwing when the key is not a valid AES size.
 */
package com.xiaomi.onetrack.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.xiaomi.onetrack.crypto.AesCipher;
import com.xiaomi.onetrack.event2.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The event store, set up at the app's start. Its database file name, table SQL and AES
 * transforms are hidden, so saving stops when the store opens its database (EventCache's
 * DatabaseHelper) and uploading stops at the key exchange (AesCipher's key generator); the
 * actions of its upload broadcast are hidden too (EventCache 58-59), so no broadcast reaches it.
 */
@RunWith(RobolectricTestRunner.class)
public class EventStoreTest {

    @Test
    public void startSetsUpTheStoreAndItsUploadReceiver() {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric creates the application before each test, so this proves the start-up code
        // has already run.
        assertSame(app, AppContext.getContext());
        assertTrue(shadowOf(app).getRegisteredReceivers().stream()
                .anyMatch(wrapper -> wrapper.broadcastReceiver instanceof EventProcessor));
    }

    @Test
    public void aStringThatTheCipherCannotTakeReadsAsNone() {
        String key = "not-16-bytes"; // no AES key size
        assertNull(AesCipher.decryptBase64ToString("AAAAAAAAAAAAAAAAAAAAAA==", key));
        assertNull(AesCipher.decryptHexToString("00112233445566778899aabbccddeeff", key));
        // Encryption failures give "" while decryption failures give null, so callers must handle
        // both forms.
        assertEquals("", AesCipher.encryptToBase64("event", key));
        assertEquals("", AesCipher.encryptToHex("event", key));
    }
}
