/*
 * Wraps Base64Codec for strings, using the platform default charset; a null decode result becomes
 * an empty string.
 */
package ad.banner.internal;

public final class ActiveFlagHolder {

    public static String decode(String encoded) {
        byte[] data = Base64Codec.decode(encoded);
        return data != null ? new String(data) : "";
    }

    public static String encode(String text) {
        return Base64Codec.encode(text.getBytes());
    }

}
