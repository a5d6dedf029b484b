/*
 * Device id source that returns the id held by the d singleton, plus a static check that two
 * looked-up values are both non-empty.
 */
package com.xiaomi.ad.common.device;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.ad.common.util.l;

public class c extends a {

    public static final String a = null;
    public static final String b = null;

    @Override
    public String a(Context context) {
        // The first call creates d with this context, so whichever context arrives first fixes the
        // id for the process.
        return d.b(context).a();
    }

    public static boolean a() {
        // True only when both results are non-empty; TextUtils.isEmpty treats null as empty, so a
        // null result fails as well.
        return !TextUtils.isEmpty(l.a(Base64DecryptUtils.decrypt(new byte[]{}, 240)))
                && !TextUtils.isEmpty(l.a(HexDecryptUtils.decrypt(new byte[]{}, 13)));
    }
}
