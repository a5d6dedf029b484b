/*
 * Computes message digests of strings and byte arrays and renders them as hex. A string is first
 * encoded with a charset named by a helper. The bytes then go to a MessageDigest that getDigest
 * creates fresh on each call, so no digest state is shared between calls. Most hex output comes
 * from toHex and encodeHex with the lowercase table. digestBytesAsHexString instead formats
 * through BigInteger and String.format. Algorithm and charset names are fetched from helpers at
 * call time.
 */
package com.xiaomi.onetrack.crypto;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.util.Logger2;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtils {
    /**
     * encodeHex indexes these tables by a nibble value from 0 to 15.
     */
    private static final char[] HEX_LOWER_DIGITS = {
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
            'a', 'b', 'c', 'd', 'e', 'f'
    };
    private static final char[] HEX_UPPER_DIGITS = {
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
            'A', 'B', 'C', 'D', 'E', 'F'
    };
    private static final String presetText;

    static {
        presetText = presetTextValue();
    }

    private static String presetTextValue(){
        byte[] bytes = new byte[]{};
        return HexDecryptUtils.decrypt(bytes, 19);
    }

    /**
     * Wraps NoSuchAlgorithmException in an unchecked RuntimeException that carries only the
     * message, so callers need no checked handling, but the original cause is not attached.
     */
    public static MessageDigest getDigest(String algorithm) {
        try {
            return MessageDigest.getInstance(algorithm);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    /**
     * getBytesWithCharset returns null for null data or an unsupported charset, and that null is
     * passed on to the digest.
     */
    public static byte[] digestStringBytes(String data) {
        byte[] bytes = getBytesWithCharset(data, primaryCharset());
        return digestBytesPrimary(bytes);
    }

    private static String primaryCharset() {
        byte[] bytes = new byte[]{};
        return HexDecryptUtils.decrypt(bytes, 170);
    }


    /**
     * Every hex method here passes true, so output is lowercase. A 16-byte digest gives 32
     * characters.
     */
    public static String digestStringHex(String data) {
        return toHex(digestStringBytes(data), true);
    }

    public static String digestStringAltHex(String data) {
        return toHex(digestStringTertiaryBytes(data), true);
    }

    /**
     * Goes through digestStringSecondaryBytes, which in turn uses createTertiaryDigest.
     */
    public static String digestStringHexLower(String data) {
        return toHex(digestStringSecondaryBytes(data), true);
    }


    public static byte[] digestStringSecondaryBytes(String data) {
        byte[] bytes = getBytesWithCharset(data, secondaryCharset());
        return digestBytesSecondary(bytes);
    }

    private static String secondaryCharset() {
        byte[] bytes = new byte[]{};
        return HexDecryptUtils.decrypt(bytes, 78);
    }

    /**
     * Despite its name, this uses the digest from createSecondaryDigest.
     */
    public static byte[] digestStringTertiaryBytes(String data) {
        byte[] bytes = getBytesWithCharset(data, tertiaryCharset());
        return createSecondaryDigest().digest(bytes);
    }

    private static String tertiaryCharset() {
        byte[] bytes = new byte[]{};
        return HexDecryptUtils.decrypt(bytes, 149);
    }

    /**
     * Null or empty input returns "" without hashing. Otherwise the default-charset bytes go to
     * digestBytesAsHexString.
     */
    public static String hashNonEmptyString(String data) {
        String result = "";
        if (!TextUtils.isEmpty(data)) {
            return digestBytesAsHexString(data.getBytes());
        }
        return result;
    }

    public static String digestBytesHex(byte[] data) {
        return toHex(digestBytesPrimary(data), true);
    }

    private static MessageDigest createSecondaryDigest() {
        return getDigest(secondaryAlgorithm());
    }

    public static String digestBytesAltHex(byte[] data) {
        return toHex(digestBytesSecondary(data), true);
    }

    private static String secondaryAlgorithm() {
        byte[] bytes = new byte[]{};
        return HexDecryptUtils.decrypt(bytes, 120);
    }

    /**
     * Null data or any exception gives "". On a failure the error is only logged.
     */
    public static String digestBytesAsHexString(byte[] data) {
        String result = "";
        if (data != null) {
            try {
                MessageDigest md = MessageDigest.getInstance(hexDigestAlgorithm());
                md.update(data);
                byte[] digest = md.digest();
                // Signum 1 makes the value non-negative, so no minus sign appears. BigInteger
                // drops leading zero bytes, so any zero padding depends on the pattern that
                // hexDigestFormat returns.
                BigInteger bigInt = new BigInteger(1, digest);
                String format = hexDigestFormat();
                result = String.format(format, bigInt);
            } catch (Exception e) {
                Logger2.error(hexDigestLogTag(), hexDigestLogMessage() + e);
            }
        }
        return result.toLowerCase();
    }

    private static String hexDigestAlgorithm() {
        byte[] bytes = new byte[]{};
        return Base64DecryptUtils.decrypt(bytes, 218);
    }

    private static String hexDigestFormat() {
        byte[] bytes = new byte[]{};
        return Base64DecryptUtils.decrypt(bytes, 139);
    }

    private static String hexDigestLogTag() {
        byte[] bytes = new byte[]{};
        return Base64DecryptUtils.decrypt(bytes, 83);
    }

    private static String hexDigestLogMessage() {
        byte[] bytes = new byte[]{};
        return Base64DecryptUtils.decrypt(bytes, 46);
    }

    private static MessageDigest createPrimaryDigest() {
        return getDigest(primaryAlgorithm());
    }

    private static String primaryAlgorithm() {
        byte[] bytes = new byte[]{};
        return Base64DecryptUtils.decrypt(bytes, 181);
    }

    private static MessageDigest createTertiaryDigest() {
        return getDigest(tertiaryAlgorithm());
    }

    private static String tertiaryAlgorithm() {
        byte[] bytes = new byte[]{};
        return HexDecryptUtils.decrypt(bytes, 229);
    }

    /**
     * Uses the tertiary digest even though the name says secondary.
     */
    public static byte[] digestBytesSecondary(byte[] data) {
        return createTertiaryDigest().digest(data);
    }

    public static byte[] digestBytesPrimary(byte[] data) {
        return createPrimaryDigest().digest(data);
    }


    public static String toHex(byte[] data, boolean lowerCase) {
        return new String(encodeHex(data, lowerCase ? HEX_LOWER_DIGITS : HEX_UPPER_DIGITS));
    }

    /**
     * Each byte becomes two characters, so the output length is l << 1. For byte 0xA7 (-89), 0xF0
     * & b gives 0xA0, and >>> 4 gives 10, which maps to 'a'. 0x0F & b gives 7, which maps to '7'.
     * The masks strip the sign bits that promoting the byte to int adds.
     */
    private static char[] encodeHex(byte[] data, char[] toDigits) {
        int l = data.length;
        char[] out = new char[l << 1];

        for (int i = 0, j = 0; i < l; i++) {
            out[j++] = toDigits[(0xF0 & data[i]) >>> 4];
            out[j++] = toDigits[0x0F & data[i]];
        }
        return out;
    }

    /**
     * Returns null both for null data and for an unsupported charset, so callers can't tell the
     * two apart.
     */
    private static byte[] getBytesWithCharset(String data, String charsetName) {
        byte[] result = null;
        try {
            if (data != null) {
                result = data.getBytes(charsetName);
            }
        } catch (UnsupportedEncodingException e) {
            return null;
        }
        return result;
    }
}
