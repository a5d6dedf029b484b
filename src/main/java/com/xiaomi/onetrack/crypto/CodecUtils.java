/*
 * Wraps Android's Base64 with the NO_WRAP flag and derives a 16-byte MD5 digest from the app's
 * package name.
 */
package com.xiaomi.onetrack.crypto;

import android.util.Base64;

import com.xiaomi.onetrack.event2.AppContext;

import java.security.MessageDigest;

/**
 * Base64 for the SDK's keys and stored blobs, and the key material of the local event store.
 */
public class CodecUtils {

    /**
     * NO_WRAP keeps the output on one line with no newline characters.
     */
    public static String encodeBase64(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decodeBase64(String data) {
        return Base64.decode(data, Base64.NO_WRAP);
    }

    /** The seed of the local store's key: a digest of the app's package, the same on each start. */
    public static byte[] getKeyMaterial() {
        try {
            // getBytes uses the platform's default charset. Any exception, including one from an
            // uninitialised AppContext, is rethrown unchecked.
            return MessageDigest.getInstance("MD5").digest(AppContext.getAppPackage().getBytes());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
