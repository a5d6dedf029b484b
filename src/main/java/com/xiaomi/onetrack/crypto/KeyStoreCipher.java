/*
 * Encrypts and decrypts strings with a key pair held in a platform KeyStore, creating the pair
 * when the entry is absent. Both public methods are synchronized on the class. Each loads the
 * KeyStore type named by a helper and calls ensureKeyPairExists. Encryption then uses the
 * certificate's public key and decryption uses the private key, and the ciphertext is carried as
 * Base64 with default flags. Generation depends on API level: below 18 nothing is generated, 18 to
 * 22 uses KeyPairGeneratorSpec, and 23 and above builds everything through reflection. Also
 * exposes emptyString, which AesCipher.signString appends to its input.
 */
package com.xiaomi.onetrack.crypto;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.security.KeyPairGeneratorSpec;
import android.util.Base64;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.util.Logger2;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.crypto.Cipher;
import javax.security.auth.x500.X500Principal;

public class KeyStoreCipher {
    /**
     * Set by newEmptyString during class initialization. It is declared before the static block,
     * so it is assigned first.
     */
    public static final String emptyString = newEmptyString();
    private static final String presetText;
    private static final String spareText;
    private static final String extraText;
    private static final String reserveText;

    static {
        presetText = presetTextValue();
        spareText = spareTextValue();
        extraText = extraTextValue();
        reserveText = reserveTextValue();
    }
    private static String presetTextValue() {
        byte[] bytes = new byte[]{};
        return HexDecryptUtils.decrypt(bytes, 62);
    }private static String spareTextValue() {
        byte[] bytes = new byte[]{};
        return HexDecryptUtils.decrypt(bytes, 187);
    }
    private static String extraTextValue() {
        byte[] bytes = new byte[]{};
        return Base64DecryptUtils.decrypt(bytes, 85);
    }
    private static String reserveTextValue() {
        byte[] bytes = new byte[]{};
        return Base64DecryptUtils.decrypt(bytes, 52);
    }

    /**
     * ks.load(null) must run before any lookup, because KeyStore methods throw on a keystore that
     * is not loaded. ensureKeyPairExists swallows errors, so if generation fails or the API level
     * is below 18, getCertificate can return null. In that case this method returns null instead
     * of throwing. Errors from Cipher setup or doFinal propagate to the caller.
     */
    public static synchronized String keyStoreEncrypt(Context context, String message) throws Exception {
        Cipher inputCipher = Cipher.getInstance(encryptTransformation());
        KeyStore ks = KeyStore.getInstance(encryptKeyStoreType());
        ks.load(null);
        ensureKeyPairExists(context, ks);
        // Relies on certificateAlias naming the same entry that existingAlias checks and that the
        // generators create.
        Certificate certificate = ks.getCertificate(certificateAlias());
        if (certificate != null) {
            inputCipher.init(Cipher.ENCRYPT_MODE, certificate.getPublicKey());
            byte[] bytesToEncrypt = message.getBytes(encryptCharset());
            byte[] encryptedBytes = inputCipher.doFinal(bytesToEncrypt);
            return Base64.encodeToString(encryptedBytes, Base64.DEFAULT);
        }
        return null;
    }private static String encryptTransformation(){
        byte[] bytes = new byte[]{};
        return HexDecryptUtils.decrypt(bytes, 188);
    }private static String encryptKeyStoreType(){
        byte[] bytes = new byte[]{};
        return Base64DecryptUtils.decrypt(bytes, 51);
    }
    private static String certificateAlias(){
        byte[] bytes = new byte[]{};
        return HexDecryptUtils.decrypt(bytes, 13);
    }private static String encryptCharset(){
        byte[] bytes = new byte[]{};
        return Base64DecryptUtils.decrypt(bytes, 58);
    }

    /**
     * Unlike keyStoreEncrypt, there is no null check here. A missing key therefore surfaces as an
     * exception from the cipher setup, thrown to the caller.
     */
    public static synchronized String keyStoreDecrypt(Context context, String encryptedBase64) throws Exception {
        Cipher output = Cipher.getInstance(decryptTransformation());
        KeyStore ks = KeyStore.getInstance(decryptKeyStoreType());
        ks.load(null);
        ensureKeyPairExists(context, ks);
        PrivateKey privateKey = (PrivateKey) ks.getKey(privateKeyAlias(), null);
        output.init(Cipher.DECRYPT_MODE, privateKey);

        // Expects Base64 with default flags, as keyStoreEncrypt writes it. The decrypted bytes are
        // read with the charset from decryptCharset.
        byte[] encrypted = Base64.decode(encryptedBase64, Base64.DEFAULT);
        byte[] backBytes = output.doFinal(encrypted);
        return new String(backBytes, decryptCharset());
    }private static String decryptKeyStoreType(){
        byte[] bytes = new byte[]{};
        return HexDecryptUtils.decrypt(bytes, 107);
    }private static String decryptTransformation(){
        byte[] bytes = new byte[]{};
        return Base64DecryptUtils.decrypt(bytes, 181);
    }



    /**
     * Starts as "" so that a failing charset lookup or decode still leaves a non-null value. The
     * error is only logged.
     */
    private static String newEmptyString() {
        String s = "";
        byte[] bytes = new byte[]{ };
        try {
            s = new String(bytes, emptyStringCharset());
        } catch (Exception e) {
            Logger2.error(emptyStringTag(), e.getMessage());
        }
        return s;
    }private static String emptyStringTag(){
        byte[] bytes = new byte[]{};
        return HexDecryptUtils.decrypt(bytes, 181);
    }private static String emptyStringCharset(){
        byte[] bytes = new byte[]{};
        return HexDecryptUtils.decrypt(bytes, 93);
    }

    /**
     * 有必要的话，生成密钥对
     *
     * @param context The Android {Context} to use.
     */
    private static void ensureKeyPairExists(Context context, KeyStore keyStore) {
        // Generates a pair only when existingAlias is absent. Throwable is caught so that any
        // error, including a LinkageError from reflection, is logged instead of thrown. The caller
        // then simply finds no key.
        try {
            if (!keyStore.containsAlias(existingAlias())) {
                // 按系统版本选择生成方式，低于 API 18 时不生成
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    return;
                }
                // API levels 18 to 22 take the direct KeyPairGeneratorSpec path. API 23 and above
                // use the reflective builder.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    generateKeyPairApi18(context);
                }
                else {
                    generateKeyPairReflect();
                }
            }
        } catch (Throwable e) {
            Logger2.error(ensureLogTag(), ensureLogMessage(), e);
        }
    }private static String existingAlias(){
        byte[] bytes = new byte[]{};
        return Base64DecryptUtils.decrypt(bytes, 215);
    }private static String privateKeyAlias(){
        byte[] bytes = new byte[]{};
        return HexDecryptUtils.decrypt(bytes, 123);
    }private static String decryptCharset(){
        byte[] bytes = new byte[]{};
        return HexDecryptUtils.decrypt(bytes, 244);
    }private static String ensureLogTag(){
        byte[] bytes = new byte[]{};
        return HexDecryptUtils.decrypt(bytes, 187);
    }private static String ensureLogMessage(){
        byte[] bytes = new byte[]{};
        return HexDecryptUtils.decrypt(bytes, 60);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private static void generateKeyPairApi18(Context context)
            throws KeyStoreException, NoSuchProviderException,
            NoSuchAlgorithmException, InvalidAlgorithmParameterException {
        // Validity runs from the current moment to the same moment one year later.
        Calendar start = new GregorianCalendar();
        Calendar end = new GregorianCalendar();
        end.add(Calendar.YEAR, 1);

        KeyPairGeneratorSpec spec = new KeyPairGeneratorSpec.Builder(context)
                .setAlias(specAlias())
                // The subject used for the self-signed certificate of the generated pair
                .setSubject(new X500Principal(subjectName()))
                // The serial number used for the self-signed certificate of the
                // generated pair.
                .setSerialNumber(BigInteger.valueOf(1337))
                // Date range of validity for the generated pair.
                .setStartDate(start.getTime()).setEndDate(end.getTime())
                .build();

        // The provider named here must back the keystore type that the public methods load, or
        // they won't see the new pair. The pair returned by generateKeyPair is discarded, so later
        // lookups depend on the provider having stored it under the spec's alias.
        KeyPairGenerator kpGenerator = KeyPairGenerator.getInstance(generatorAlgorithm(),
                generatorProvider());
        kpGenerator.initialize(spec);
        kpGenerator.generateKeyPair();
    }private static String specAlias(){
        byte[] bytes = new byte[]{};
        return HexDecryptUtils.decrypt(bytes, 2);
    }private static String subjectName(){
        byte[] bytes = new byte[]{};
        return Base64DecryptUtils.decrypt(bytes, 81);
    }private static String generatorAlgorithm(){
        byte[] bytes = new byte[]{};
        return HexDecryptUtils.decrypt(bytes, 99);
    }private static String generatorProvider(){
        byte[] bytes = new byte[]{};
        return Base64DecryptUtils.decrypt(bytes, 185);
    }

    /**
     * 通过反射构建参数规格，并用它生成密钥对
     */
    private static void generateKeyPairReflect()
            throws ClassNotFoundException, NoSuchFieldException,
            IllegalAccessException, InvocationTargetException, InstantiationException,
            NoSuchMethodException, InvalidAlgorithmParameterException,
            NoSuchProviderException, NoSuchAlgorithmException, LinkageError {
        Class<?> builderClass = Class.forName(builderClassName());
        if (builderClass != null) {
            // The builder is created through a public constructor that takes a String label and an
            // int.
            Constructor<?> builderClassCon = builderClass.getConstructor(String.class, int.class);

            Class<?> constantsClass = Class.forName(constantsClassName());
            // The flags are the bitwise OR of two static int fields. For example, fields holding 1
            // and 2 would give 3.
            int flags = constantsClass.getDeclaredField(firstFlagField()).getInt(null)
                    | constantsClass.getDeclaredField(secondFlagField()).getInt(null);
            Object builder = builderClassCon.newInstance(builderLabel(), flags);

            // The String[] is wrapped in an Object[] so that invoke passes it as the single array
            // argument instead of spreading its elements as separate arguments.
            builderClass.getMethod(firstSetterName(), String[].class).invoke(builder,
                    new Object[]{new String[]{
                            (String) constantsClass.getDeclaredField(firstSetterFirstField()).get(null),
                            (String) constantsClass.getDeclaredField(firstSetterSecondField()).get(null)}});

            // Same wrapping as above, this time with a one-element array read from a static String
            // field.
            builderClass.getMethod(secondSetterName(), String[].class).invoke(builder,
                    new Object[]{new String[]{(String) constantsClass.getDeclaredField(secondSetterField())
                            .get(null)}});

            // The built object is later passed as an AlgorithmParameterSpec. If it doesn't
            // implement that type, invoke throws IllegalArgumentException.
            Object kpgSpec = builderClass.getMethod(buildMethodName()).invoke(builder);

            Class<?> kpgClass = Class.forName(generatorClassName());
            if (kpgClass != null) {
                // A static factory that takes two String arguments, so invoke gets null as its
                // receiver.
                Method m = kpgClass.getMethod(factoryMethodName(), String.class, String.class);
                KeyPairGenerator kpGenerator = (KeyPairGenerator) m.invoke(null, factoryFirstArg(), factorySecondArg());

                m = kpgClass.getMethod(specMethodName(), AlgorithmParameterSpec.class);
                m.invoke(kpGenerator, kpgSpec);

                // As in the API 18 path, the pair is not kept. It is expected to be stored under
                // the label given to the builder constructor.
                kpGenerator.generateKeyPair();
            }
        }
    }private static String builderClassName(){
        byte[] bytes = new byte[]{};
        return Base64DecryptUtils.decrypt(bytes, 253);
    }private static String constantsClassName(){
        byte[] bytes = new byte[]{};
        return Base64DecryptUtils.decrypt(bytes, 24);
    }private static String firstSetterName(){
        byte[] bytes = new byte[]{};
        return Base64DecryptUtils.decrypt(bytes, 234);
    }private static String firstSetterSecondField(){
        byte[] bytes = new byte[]{};
        return Base64DecryptUtils.decrypt(bytes, 20);
    }
    private static String secondSetterName(){
        byte[] bytes = new byte[]{};
        return Base64DecryptUtils.decrypt(bytes, 166);
    }private static String secondSetterField(){
        byte[] bytes = new byte[]{};
        return Base64DecryptUtils.decrypt(bytes, 13);
    }private static String buildMethodName(){
        byte[] bytes = new byte[]{};
        return Base64DecryptUtils.decrypt(bytes, 125);
    }
    private static String generatorClassName(){
        byte[] bytes = new byte[]{};
        return HexDecryptUtils.decrypt(bytes, 151);
    }private static String factoryMethodName(){
        byte[] bytes = new byte[]{};
        return Base64DecryptUtils.decrypt(bytes, 106);
    }
    private static String factoryFirstArg(){
        byte[] bytes = new byte[]{};
        return Base64DecryptUtils.decrypt(bytes, 231);
    }private static String specMethodName(){
        byte[] bytes = new byte[]{};
        return Base64DecryptUtils.decrypt(bytes, 189);
    }
    private static String factorySecondArg(){
        byte[] bytes = new byte[]{};
        return Base64DecryptUtils.decrypt(bytes, 56);
    }private static String builderLabel(){
        byte[] bytes = new byte[]{};
        return Base64DecryptUtils.decrypt(bytes, 133);
    }private static String secondFlagField(){
        byte[] bytes = new byte[]{};
        return HexDecryptUtils.decrypt(bytes, 172);
    }
    private static String firstFlagField(){
        byte[] bytes = new byte[]{};
        return HexDecryptUtils.decrypt(bytes, 84);
    }private static String firstSetterFirstField(){
        byte[] bytes = new byte[]{};
        return Base64DecryptUtils.decrypt(bytes, 151);
    }
}
