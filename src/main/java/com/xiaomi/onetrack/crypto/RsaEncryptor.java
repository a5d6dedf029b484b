/*
 * Encrypts small data, such as an AES key, with an RSA public key. Two entry points are offered:
 * one uses a key string built into the code, and the other takes caller-supplied X.509 key bytes.
 * Both parse the key into an RSAPublicKey through KeyFactory, build a Cipher and encrypt in a
 * single doFinal. On any failure, both log the exception and return null instead of throwing.
 */
package com.xiaomi.onetrack.crypto;

import android.os.Build;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.util.Logger2;

import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * 公钥加密工具
 *
 * 使用场景：客户端对称加密需要的密钥通过公钥（publicKey）进行加密，然后传给服务端
 */
public class RsaEncryptor {

    public static final String RSA_ALGORITHM = null;
    private static final String PUBLIC_KEY_FORMAT = null;
    private static final String KEY_FACTORY_ALGORITHM = null;
    private static final String DEFAULT_CHARSET = null;
    private static final String PADDING_MODE = null;

    // 使用内置公钥加密
    public static byte[] encryptWithPublicKey(byte[] data) throws Exception {
        try {

            // The built-in key is a Base64 X.509 SubjectPublicKeyInfo string, which parseKeyString
            // decodes.
            String publicKey = HexDecryptUtils.decrypt(new byte[]{}, 67);
            RSAPublicKey key = parseKeyString(publicKey);
            // Unlike encryptWithKeyBytes, this cipher is requested from an explicitly named
            // provider.
            Cipher cipher = Cipher.getInstance(HexDecryptUtils.decrypt(new byte[]{}, 116),
                    Base64DecryptUtils.decrypt(new byte[]{}, 71));
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return cipher.doFinal(data);
        } catch (Exception e) {
            // Although the method declares throws Exception, failures are caught here, so callers
            // such as fetchConfig receive null instead.
            Logger2.error(Logger2.tagOf(HexDecryptUtils.decrypt(new byte[]{}, 232)), HexDecryptUtils.decrypt(new byte[]{}, 131), e);
        }
        return null;
    }

    /**
     * 将X509编码的公钥字节转换成RSAPublicKey对象
     */
    private static RSAPublicKey parsePublicKey(byte[] keyBytes) throws Exception {
        // 公钥材料转换
        X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(keyBytes);
        // The key bytes must be X.509-encoded (DER), not Base64 text; anything else makes
        // generatePublic throw.
        KeyFactory keyFactory = KeyFactory.getInstance(Base64DecryptUtils.decrypt(new byte[]{}, 130));
        // 公钥对象
        return (RSAPublicKey) keyFactory.generatePublic(x509KeySpec);
    }

    /**
     * RSA can only encrypt data shorter than the key's modulus, so a larger input makes doFinal
     * throw and this method return null.
     */
    public static byte[] encryptWithKeyBytes(byte[] pubKey, byte[] data) {
        try {
            RSAPublicKey key = parsePublicKey(pubKey);
            // No provider is named, so the platform's default provider for this transformation is
            // used.
            Cipher cipher = Cipher.getInstance(HexDecryptUtils.decrypt(new byte[]{}, 209));
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return cipher.doFinal(data);
        } catch (Exception e) {
            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 253), Base64DecryptUtils.decrypt(new byte[]{}, 117), e);
        }
        return null;
    }

    /**
     * 将Base64编码的公钥转换成RSAPublicKey对象
     *
     * @param keyStr 公钥key
     */
    private static RSAPublicKey parseKeyString(String keyStr) throws Exception {
        RSAPublicKey publicKey = null;
        // Android P is API 28; from there the KeyFactory is requested without a provider, and
        // below it one is named explicitly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // 方式一：不指定Provider获取KeyFactory，兼容android28及以上
            KeyFactory keyFactory = KeyFactory.getInstance(Base64DecryptUtils.decrypt(new byte[]{}, 146));
            X509EncodedKeySpec encodedKeySpec = new X509EncodedKeySpec(CodecUtils.decodeBase64(keyStr));

            publicKey = (RSAPublicKey) keyFactory.generatePublic(encodedKeySpec);
        } else {
            // 方式二：指定Provider获取KeyFactory，兼容android28以下
            KeyFactory keyFactory = KeyFactory.getInstance(HexDecryptUtils.decrypt(new byte[]{}, 152),
                    Base64DecryptUtils.decrypt(new byte[]{}, 20));
            X509EncodedKeySpec encodedKeySpec = new X509EncodedKeySpec(CodecUtils.decodeBase64(keyStr));

            publicKey = (RSAPublicKey) keyFactory.generatePublic(encodedKeySpec);
        }
        // Both branches either assign a parsed key or throw, so a null is never returned here.
        return publicKey;
    }

}
