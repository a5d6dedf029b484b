/*
 * Turns strings into hexadecimal digests. digest hashes with an algorithm named at run time and
 * maps each byte to two entries of hexDigits through bytesToHex and toHex. shortDigest hashes with
 * another run-time name and formats each byte with Integer.toHexString. On failure, digest returns
 * an unhashed copy of its input, or null for a null input, while shortDigest returns an empty
 * string.
 */
package ad.banner.internal;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.security.MessageDigest;

public final class FileNameHelper {

    /**
     * Sixteen entries, indexed by nibble value 0 to 15; toHex joins two of them for each byte, so
     * the table must keep all 16.
     */
    public static final String[] hexDigits = {
            Base64DecryptUtils.decrypt(new byte[]{}, 195)
            , Base64DecryptUtils.decrypt(new byte[]{}, 176)
            , Base64DecryptUtils.decrypt(new byte[]{}, 103)
            , Base64DecryptUtils.decrypt(new byte[]{}, 233)
            , Base64DecryptUtils.decrypt(new byte[]{}, 146)
            , Base64DecryptUtils.decrypt(new byte[]{}, 247)
            , HexDecryptUtils.decrypt(new byte[]{-76}, 130)
            , HexDecryptUtils.decrypt(new byte[]{100}, 83)
            , Base64DecryptUtils.decrypt(new byte[]{}, 206)
            , Base64DecryptUtils.decrypt(new byte[]{}, 56)
            , Base64DecryptUtils.decrypt(new byte[]{}, 88)
            , HexDecryptUtils.decrypt(new byte[]{-128}, 226)
            , HexDecryptUtils.decrypt(new byte[]{-82}, 205)
            , Base64DecryptUtils.decrypt(new byte[]{}, 60)
            , HexDecryptUtils.decrypt(new byte[]{123}, 30)
            , HexDecryptUtils.decrypt(new byte[]{103}, 1)
    };

    public static String toHex(byte b) {
        // Adding 256 maps a signed byte into 0..255; for example -1 becomes 255, which gives d1 =
        // 15 and d2 = 15.
        int byteValue = b;
        if (byteValue < 0) {
            byteValue += 256;
        }
        int d1 = byteValue / 16;
        int d2 = byteValue % 16;
        return hexDigits[d1] + hexDigits[d2];
    }

    public static String digest(String str) {
        String resultString = null;
        try {
            // A null str throws here and leaves resultString null; if the algorithm lookup fails,
            // the unhashed copy of str is returned.
            resultString = new String(str);
            MessageDigest md = MessageDigest.getInstance(Base64DecryptUtils.decrypt(new byte[]{}, 157));
            // getBytes uses the platform default charset, so non-ASCII input can hash differently
            // under different default charsets.
            resultString = bytesToHex(md.digest(resultString.getBytes()));
        } catch (Exception ex) {
        }
        return resultString;
    }

    public static String bytesToHex(byte[] bytes) {
        // A null array throws NullPointerException and an empty array yields an empty string.
        StringBuffer hexStr = new StringBuffer();
        // 把数组每一字节换成两位16进制并连成字符串
        for (int i = 0; i < bytes.length; i++) {
            hexStr.append(toHex(bytes[i]));
        }
        return hexStr.toString();
    }

    public static String shortDigest(String str) {
        try {
            byte[] algorithm = new byte[]{73, 13, 56};
            byte[] strTemp = MessageDigest.getInstance(HexDecryptUtils.decrypt(algorithm, 4)).digest(str.getBytes());
            StringBuilder shortBuf = new StringBuilder();
            for (byte t : strTemp) {
                int chars = t & 0xFF;
                // ORing with 0xFFFFFF00 forces an eight-digit hex string, so substring(6) keeps
                // exactly two digits: 0x0A gives ffffff0a and then 0a.
                shortBuf.append(Integer.toHexString(chars | 0xFFFFFF00).substring(6));
            }
            return shortBuf.toString();
        } catch (Exception e) {
            // A null str or an unknown algorithm ends here with an empty string.
            e.printStackTrace();
            return "";
        }
    }
}
