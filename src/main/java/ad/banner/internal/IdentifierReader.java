/*
 * Reads an identifier, a channel and a fallback id from metadata through SystemUtils.getMetaData.
 * Each lookup tries one key and, if the result is empty, tries a second key made by prefixKey.
 * readChannel and readFallbackId then fall back to a decoded default, while readIdentifier returns
 * the second lookup's result as it is.
 */
package ad.banner.internal;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.talvinix.EncryptedStrings;

public class IdentifierReader {

    public static String readIdentifier(Context context) {
        String value = SystemUtils.getMetaData(context,
                HexDecryptUtils.decrypt(new byte[]{},
                        101));
        // If both lookups are empty, this returns the empty or null second result rather than a
        // default.
        return TextUtils.isEmpty(value) ? SystemUtils.getMetaData(context, prefixKey(HexDecryptUtils.decrypt(new byte[]{}, 149))) : value;
    }

    /**
     * Adds EncryptedStrings.decodedValue in front of the key to form the second-chance metadata
     * name.
     */
    public static String prefixKey(String key) {
        return EncryptedStrings.decodedValue + key;
    }

    public static String readChannel(Context context) {
        String value = SystemUtils.getMetaData(context,
                Base64DecryptUtils.decrypt(new byte[]{}, 201));
        if (TextUtils.isEmpty(value)) {
            value = SystemUtils.getMetaData(context, prefixKey(Base64DecryptUtils.decrypt(new byte[]{}, 226)));
        }
        return TextUtils.isEmpty(value) ? Base64DecryptUtils.decrypt(new byte[]{}, 23) : value;
    }


    public static String readFallbackId(Context context) {
        String value = SystemUtils.getMetaData(context,
                HexDecryptUtils.decrypt(new byte[]{},
                        252));
        if (TextUtils.isEmpty(value)) {
            value = SystemUtils.getMetaData(context, prefixKey(HexDecryptUtils.decrypt(new byte[]{}, 86)));
        }
        return TextUtils.isEmpty(value) ? HexDecryptUtils.decrypt(new byte[]{}, 110) : value;
    }

}
