/*
 * Hashes text to hex MD5 for request signatures, encoding it as UTF-8 first so the same text gives
 * the same digest on every device.
 */
package app.sdk.base.common.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import com.device.DeviceInfo;

public final class HashUtils {

    private HashUtils() {
    }

    /** The MD5 digest of a text, as lower-case hex. */
    public static String md5Hex(String text) {
        try {
            return DeviceInfo.bytesToHex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
