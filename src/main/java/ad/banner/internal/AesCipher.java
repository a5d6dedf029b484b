/*
 * Encrypts and decrypts with javax.crypto, building both the key and the IV from one 16-byte array
 * derived from a key string. The algorithm and transformation names are strings returned at run
 * time by the decrypt helpers. encryptBase64 encrypts the CHARSET bytes of a string and
 * Base64-encodes the result without line wraps, and decryptBase64 reverses this through Android
 * Base64 and decrypt. Failures are swallowed: the byte methods return null and the string methods
 * return an empty string.
 */
package ad.banner.internal;

import android.text.TextUtils;
import android.util.Base64;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {

    /**
     * Charset for key bytes and for plaintext when encrypting; it is resolved once at class load,
     * so an unsupported name makes class initialization fail.
     */
    public static Charset CHARSET = Charset.forName(Base64DecryptUtils.decrypt(new byte[]{}, 146));

    static {
        HexDecryptUtils.decrypt(new byte[]{}, 128);
        HexDecryptUtils.decrypt(new byte[]{}, 217);
    }

    public static String decryptBase64(String source, String key) {

        // Null or empty input returns an empty string without touching the cipher.
        if (TextUtils.isEmpty(source)) {
            return "";
        }
        String ret = "";

        // Malformed Base64 throws inside this block and the empty catch leaves ret empty; a null
        // from decrypt gives the same result through the checks.
        try {
            byte[] data = Base64.decode(source.getBytes(), Base64.NO_WRAP);
            if (data != null) {
                byte[] bytes = decrypt(data, key);
                if (bytes != null) {
                    // The plaintext bytes are turned into text with the platform default charset,
                    // not with CHARSET.
                    ret = new String(bytes);
                }
            }
        } catch (Exception e) {}

        return ret;
    }

    // 取前 16 字节作为密钥，不足时以 '0' 补齐
    public static byte[] getKeyBytes(String keyStr) {
        byte[] keys = keyStr.getBytes(CHARSET);
        byte[] sec = new byte[16];
        // Example: a key that encodes to 3 bytes keeps those 3 and gets thirteen '0' bytes; a
        // longer key is cut to 16, so keys that share their first 16 bytes behave the same.
        for (int i = 0; i < sec.length; i++) {
            if (keys.length > i) {
                sec[i] = keys[i];
            } else {
                sec[i] = '0';
            }
        }
        return sec;
    }


    public static byte[] decrypt(byte[] toBeDecrypt, String key) {

        try {
            // A null key throws inside getKeyBytes and is caught below, so the method returns
            // null.
            byte[] keyBytes = getKeyBytes(key);
            SecretKeySpec keySpec = new SecretKeySpec(keyBytes, HexDecryptUtils.decrypt(new byte[]{}, 100));
            Cipher cipher = Cipher.getInstance(HexDecryptUtils.decrypt(new byte[]{}, 193));
            // encrypt builds its IV the same way from the key bytes, and decryption depends on
            // that match.
            IvParameterSpec ivSpec = new IvParameterSpec(keyBytes);
            cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
            return cipher.doFinal(toBeDecrypt);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return null;
    }

    public static byte[] encrypt(String toBeDecrypt, String key) {

        try {
            byte[] keyBytes = getKeyBytes(key);
            SecretKeySpec keySpec = new SecretKeySpec(keyBytes, Base64DecryptUtils.decrypt(new byte[]{}, 104));
            Cipher cipher = Cipher.getInstance(Base64DecryptUtils.decrypt(new byte[]{}, 206));
            IvParameterSpec ivSpec = new IvParameterSpec(keyBytes);
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
            // Plaintext is encoded with CHARSET; a null string throws here and is caught, so the
            // method returns null.
            return cipher.doFinal(toBeDecrypt.getBytes(CHARSET));
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return null;
    }

    public static String encryptBase64(String source, String key) {

        byte[] bytes = encrypt(source, key);
        if (bytes != null) {
            // NO_WRAP keeps the output on one line and matches the flag that decryptBase64 decodes
            // with.
            return new String(Base64.encode(bytes, Base64.NO_WRAP));
        }
        return "";
    }

}
