/*
 * Supplies the device OAID through a lazily created shared instance. It caches the first non-empty
 * value and stops looking after a fixed number of attempts. getOaid holds the instance lock for
 * the whole lookup, so concurrent callers wait and then see that attempt's result. When
 * FeatureUtils reports OAID as supported, only DeviceIdUtils is asked; otherwise AppSetOaidReader
 * is tried first, then VendorOaidReader.
 */
package com.xiaomi.onetrack.util.oaid;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.util.DeviceIdUtils;
import com.xiaomi.onetrack.util.FeatureUtils;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.TestModeChecker;
import com.xiaomi.onetrack.util.oaid.helpers.AppSetOaidReader;
import com.xiaomi.onetrack.util.oaid.helpers.VendorOaidReader;

public class OaidManager {
    private static final String TAG = "";

    private volatile boolean mLoaded = false;
    private volatile String mOaid = "";
    private final int MAX_RETRY = 3;
    /**
     * Counts lookup attempts, whether or not they succeed; nothing resets it, so the limit holds
     * for the life of the instance.
     */
    private volatile int mRetryCount = 0;


    private volatile static OaidManager sInstance;

    public OaidManager() {
    }

    /**
     * Double-checked locking, which relies on sInstance being volatile so that other threads see a
     * fully built object.
     */
    public static OaidManager getInstance() {
        if (sInstance == null) {
            synchronized (OaidManager.class) {
                if (sInstance == null) {
                    sInstance = new OaidManager();
                }
            }
        }
        return sInstance;
    }

    private boolean isRetryLimitReached() {
        return mRetryCount >= MAX_RETRY;
    }

    public String getOaid(Context context) {
        synchronized (this) {
            // In test mode no lookup happens: with debug logging on the call fails fast with an
            // exception, otherwise it logs and returns an empty string.
            if (TestModeChecker.isTestMode()) {
                if (Logger2.debugEnabled) {
                    throw new IllegalStateException(HexDecryptUtils.decrypt(new byte[]{}, 219));
                }

                Logger2.e(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 126));
                return "";
            } else {
                if (mOaid == null || mOaid.equals("")) {
                    // Example: three calls that each find nothing raise mRetryCount to 3, and
                    // every later call only logs and returns the empty value.
                    if (isRetryLimitReached()) {
                        Logger2.i(TAG, HexDecryptUtils.decrypt(new byte[]{}, 158));
                    } else {
                        if (FeatureUtils.isOaidSupported()) {
                            // The result is stored as it comes, so a null or empty value here
                            // leaves later calls retrying until the limit.
                            mOaid = DeviceIdUtils.getOaid(context);
                            mRetryCount ++;

                        } else {
                            String oaid = new AppSetOaidReader().getOaid(context);
                            if (oaid != null && !oaid.equals("")) {
                                mOaid = oaid;
                                mRetryCount ++;

                            } else {
                                String vendorOaid = new VendorOaidReader().getOaid(context);
                                if (vendorOaid != null && !vendorOaid.equals("")) {
                                    mOaid = vendorOaid;
                                    mRetryCount ++;

                                } else {
                                    // The attempt still counts even though both readers returned
                                    // nothing.
                                    mRetryCount ++;

                                }
                            }
                        }
                    }
                }
            }
            // Once mOaid is non-empty, it is returned on every later call without another lookup.
            return mOaid;
        }
    }
}
