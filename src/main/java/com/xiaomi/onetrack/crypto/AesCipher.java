/*
 * Encrypts and decrypts byte arrays and strings with javax.crypto Cipher, using a key given either
 * as raw bytes or as a string's default-charset bytes. One shared KeyGenerator is set up in the
 * static initializer and used only by generateKey. Algorithm names, transformations and log texts
 * are not stored; small helpers fetch them from HexDecryptUtils or Base64DecryptUtils on each
 * call. The string entry points turn text into bytes, run encrypt or decryptWithKeyString, and
 * then encode the result as URL-safe unwrapped Base64 or hex, or decode it from those forms.
 * signString sorts the characters of its input and hashes them through HashUtils.
 */
package com.xiaomi.onetrack.crypto;

import android.util.Base64;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.util.IoUtil;
import com.xiaomi.onetrack.util.Logger2;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {
    private static final String presetText;
    private static final String spareText;
    /**
     * Shared by every generateKey call. It stays null if setup in the static block throws, and
     * generateKey would then fail with a NullPointerException.
     */
    private static KeyGenerator keyGenerator;
    private static final String extraText;


    static {
        // The generator is set to 128-bit keys. A failure is logged and not rethrown, so the class
        // still loads.
        try {
            keyGenerator = KeyGenerator.getInstance(keyGeneratorAlgorithm());
            keyGenerator.init(128);
        } catch (Exception e) {
            Logger2.error(Logger2.makeTag(keyGenInitTag()), keyGeneratorInitError(), e);
        }
        presetText = presetTextValue();
        spareText = spareTextValue();
        extraText = extraTextValue();
    }

    private static String keyGeneratorAlgorithm() {
        byte[] bytes = new byte[]{};
        return HexDecryptUtils.decrypt(bytes, 19);
    }
    private static String keyGenInitTag() {
        byte[] bytes = new byte[]{};
        return HexDecryptUtils.decrypt(bytes, 143);
    }
    private static String presetTextValue() {
        byte[] bytes = new byte[]{};
        return HexDecryptUtils.decrypt(bytes, 122);
    }private static String spareTextValue() {
        byte[] bytes = new byte[]{};
        return HexDecryptUtils.decrypt(bytes, 230);
    }private static String extraTextValue() {
        byte[] bytes = new byte[]{};
        return HexDecryptUtils.decrypt(bytes, 80);
    }
    private static String keyGeneratorInitError() {
        byte[] bytes = new byte[]{};
        return HexDecryptUtils.decrypt(bytes, 112);
    }


    /**
     * Each call returns a new random key of the size set in the static block, 128 bits, which is
     * 16 bytes.
     */
    public static byte[] generateKey() {
        SecretKey secretKey = keyGenerator.generateKey();
        return secretKey.getEncoded();
    }

    /**
     * 用于解密数据
     */
    public static byte[] decrypt(byte[] data, byte[] keyArray) {
        // keyArray goes straight into SecretKeySpec, so its length must suit the algorithm that
        // decryptKeyAlgorithm names. Any failure is caught, such as a bad key length, bad padding
        // or a wrong key. The error is logged together with the data and key lengths, and the
        // method returns null.
        try {
            SecretKey key = new SecretKeySpec(keyArray, decryptKeyAlgorithm());
            Cipher cipher = Cipher.getInstance(decryptTransformation());
            cipher.init(Cipher.DECRYPT_MODE, key);
            return cipher.doFinal(data);
        } catch (Exception e) {
            Logger2.error(decryptTag(), decryptError(), e);
            Logger2.error(decryptSizeTag(), dataLengthLabel() + data.length + keyLengthLabel() + keyArray.length);
        }
        return null;
    }

    private static String decryptTransformation() {
        byte[] bytes = new byte[]{};
        return Base64DecryptUtils.decrypt(bytes, 60);
    }private static String decryptKeyAlgorithm() {
        byte[] bytes = new byte[]{};
        return Base64DecryptUtils.decrypt(bytes, 213);
    }

    private static String decryptTag() {
        byte[] bytes = new byte[]{};
        return Base64DecryptUtils.decrypt(bytes, 34);
    }private static String decryptError() {
        byte[] bytes = new byte[]{};
        return HexDecryptUtils.decrypt(bytes, 185);
    }private static String decryptSizeTag() {
        byte[] bytes = new byte[]{};
        return HexDecryptUtils.decrypt(bytes, 120);
    }private static String dataLengthLabel() {
        byte[] bytes = new byte[]{};
        return HexDecryptUtils.decrypt(bytes, 146);
    }private static String keyLengthLabel() {
        byte[] bytes = new byte[]{};
        return HexDecryptUtils.decrypt(bytes, 153);
    }

    /**
     * Reads two hex digits per output byte, high nibble first. For example "1f" gives 1*16+15 =
     * 31, and "ff" gives 255, which the cast stores as -1. The loop runs length/2 times, so an odd
     * trailing digit is dropped. A non-hex character throws NumberFormatException, and null or
     * empty input returns null.
     */
    private static byte[] hexToBytes(String hexStr) {
        if (hexStr == null || hexStr.length() < 1) {
            return null;
        } else {
            byte[] result = new byte[hexStr.length() / 2];
            for (int i = 0; i < hexStr.length() / 2; ++i) {
                int high = Integer.parseInt(hexStr.substring(i * 2, i * 2 + 1), 16);
                int low = Integer.parseInt(hexStr.substring(i * 2 + 1, i * 2 + 2), 16);
                result[i] = (byte) (high * 16 + low);
            }
            return result;
        }
    }

    /**
     * Decodes URL-safe Base64 without line wraps, the form that encryptToBase64 writes, and then
     * decrypts with the key string's bytes. Returns null when decryption fails. The plaintext is
     * rebuilt with the default charset.
     */
    public static String decryptBase64ToString(String base64Str, String keyStr) {
        byte[] decrypted = decryptWithKeyString(Base64.decode(base64Str, Base64.URL_SAFE | Base64.NO_WRAP), keyStr);
        return decrypted != null ? new String(decrypted) : null;
    }

    /**
     * Both arguments must be non-null. Both use the platform default charset, so the byte length
     * of keyStr sets the key size.
     */
    private static byte[] encryptStringToBytes(String plainText, String keyStr) {
        return encrypt(plainText.getBytes(), keyStr.getBytes());
    }

    /**
     * 用于加密数据
     */
    public static byte[] encrypt(byte[] data, byte[] keyArray) {
        // Has the same shape as decrypt but uses its own algorithm and transformation helpers, so
        // a round trip depends on those names matching the decrypt side. Failures are logged and
        // give null.
        try {
            SecretKey key = new SecretKeySpec(keyArray, encryptKeyAlgorithm());
            Cipher cipher = Cipher.getInstance(encryptTransformation());
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return cipher.doFinal(data);
        } catch (Exception e) {
            Logger2.error(Logger2.makeTag(encryptTag()), encryptError(), e);
        }
        return null;
    }

    private static String encryptError() {
        byte[] bytes = new byte[]{};
        return HexDecryptUtils.decrypt(bytes, 62);
    }

    private static String encryptKeyAlgorithm() {
        byte[] bytes = new byte[]{};
        return Base64DecryptUtils.decrypt(bytes, 236);
    }private static String encryptTransformation() {
        byte[] bytes = new byte[]{};
        return HexDecryptUtils.decrypt(bytes, 229);
    }private static String encryptTag() {
        byte[] bytes = new byte[]{};
        return HexDecryptUtils.decrypt(bytes, 205);
    }

    /**
     * A null keyStr gives null key bytes, and SecretKeySpec then throws IllegalArgumentException.
     * This is caught here and logged like any other failure, and the method returns null.
     */
    private static byte[] decryptWithKeyString(byte[] data, String keyStr) {
        try {
            byte[] keyBytes = stringToBytes(keyStr);
            SecretKey secretKey = new SecretKeySpec(keyBytes, stringKeyAlgorithm());
            Cipher cipher = Cipher.getInstance(stringDecryptTransformation());
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            return cipher.doFinal(data);
        } catch (Exception e) {
            Logger2.error(Logger2.makeTag(stringDecryptTag()), stringDecryptError(), e);
        }
        return null;
    }

    private static String stringDecryptError() {
        byte[] bytes = new byte[]{};
        return Base64DecryptUtils.decrypt(bytes, 176);
    }private static String stringKeyAlgorithm() {
        byte[] bytes = new byte[]{};
        return Base64DecryptUtils.decrypt(bytes, 217);
    }
    private static String stringDecryptTransformation() {
        byte[] bytes = new byte[]{};
        return Base64DecryptUtils.decrypt(bytes, 118);
    }private static String stringDecryptTag() {
        byte[] bytes = new byte[]{};
        return HexDecryptUtils.decrypt(bytes, 210);
    }

    private static byte[] stringToBytes(String str) {
        return str != null ? str.getBytes() : null;
    }

    /**
     * The hex input is turned into bytes by hexToBytes, so an odd trailing digit is ignored.
     * Returns null if decryption fails.
     */
    public static String decryptHexToString(String hexStr, String keyStr) {
        byte[] decrypted = decryptWithKeyString(hexToBytes(hexStr), keyStr);
        return decrypted != null ? new String(decrypted) : null;
    }

    /**
     * Returns an empty string instead of null when encryption fails, which differs from the
     * decrypt helpers.
     */
    public static String encryptToBase64(String plainText, String keyStr) {
        byte[] encrypted = encryptStringToBytes(plainText, keyStr);
        return encrypted != null ? Base64.encodeToString(encrypted, Base64.URL_SAFE | Base64.NO_WRAP) : "";
    }

    /**
     * The encrypted bytes go straight to IoUtil.toHex, including the null that encrypt returns on
     * failure.
     */
    public static String encryptToHex(String plainText, String keyStr) {
        return IoUtil.toHex(encryptStringToBytes(plainText, keyStr));
    }

    /**
     * 获取签名
     */
    public static String signString(String input) {
        // Stays "" if anything below throws, because the catch only logs.
        String result = "";
        try {
            // String concatenation turns a null input into the text "null" instead of failing.
            char[] chars = ((input + KeyStoreCipher.emptyString).toCharArray());
            // The nested swaps leave the characters in ascending order. Traced on "cab": i=1, j=0
            // swaps to "acb", then i=2, j=1 swaps to "abc". Equal characters are never swapped.
            for (int i = 0; i < chars.length; i++) {
                for (int j = 0; j < chars.length - 1; j++) {
                    if (chars[i] < chars[j]) {
                        char temp = chars[i];
                        chars[i] = chars[j];
                        chars[j] = temp;
                    }
                }
            }
            // An empty sorted string hashes to "", because hashNonEmptyString skips empty input.
            result = HashUtils.hashNonEmptyString(new String(chars));
        } catch (Exception e) {
            Logger2.error(signTag(), "" + signError());
        }
        return result;
    }

    private static String signError() {
        byte[] bytes = new byte[]{};
        return Base64DecryptUtils.decrypt(bytes, 253);
    }private static String signTag() {
        byte[] bytes = new byte[]{};
        return Base64DecryptUtils.decrypt(bytes, 239);
    }
}
