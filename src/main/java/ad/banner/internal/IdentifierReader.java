package ad.banner.internal;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class IdentifierReader {

    public static String readIdentifier(Context context) {
        String value = SystemUtils.readString(context,
                HexDecryptUtils.decrypt(new byte[]{},
                        101));
        return TextUtils.isEmpty(value) ? SystemUtils.readString(context, prefixKey(HexDecryptUtils.decrypt(new byte[]{}, 149))) : value;
    }

    public static String prefixKey(String key) {
        return EncodedStrings.KEY_PREFIX + key;
    }

    public static String readChannel(Context context) {
        String value = SystemUtils.readString(context,
                Base64DecryptUtils.decrypt(new byte[]{}, 201));
        if (TextUtils.isEmpty(value)) {
            value = SystemUtils.readString(context, prefixKey(Base64DecryptUtils.decrypt(new byte[]{}, 226)));
        }
        return TextUtils.isEmpty(value) ? Base64DecryptUtils.decrypt(new byte[]{}, 23) : value;
    }


    public static String readFallbackId(Context context) {
        String value = SystemUtils.readString(context,
                HexDecryptUtils.decrypt(new byte[]{},
                        252));
        if (TextUtils.isEmpty(value)) {
            value = SystemUtils.readString(context, prefixKey(HexDecryptUtils.decrypt(new byte[]{}, 86)));
        }
        return TextUtils.isEmpty(value) ? HexDecryptUtils.decrypt(new byte[]{}, 110) : value;
    }

}
