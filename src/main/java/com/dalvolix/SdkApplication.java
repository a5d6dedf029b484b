/*
 * Application delegate that reports pay type 0 and, in its attach and create lifecycle hooks, only
 * writes a debug log line under the TAG field.
 */
package com.dalvolix;

import android.app.Application;
import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.y.app.ApplicationDelegate;

import com.xiaomi.onetrack.util.Logger2;

public class SdkApplication extends ApplicationDelegate {
    /**
     * Computed once per instance when the object is built, so both hooks log under the same tag.
     */
    public String TAG = HexDecryptUtils.decrypt(new byte[] { }, 168);

    @Override
    public int getPayType() {
        return 0;
    }

    @Override
    public void attachBaseContext(Application application, Context context) {
        Logger2.d(TAG, Base64DecryptUtils.decrypt(new byte[] { }, 86));

    }

    @Override
    public void onCreate(Application application) {
        Logger2.d(TAG, HexDecryptUtils.decrypt(new byte[] { }, 252));

    }
}
