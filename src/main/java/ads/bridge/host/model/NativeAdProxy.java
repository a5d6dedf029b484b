/*
 * Forwards ad calls to one shared NativeAdBridge: opening, dispatching and closing ads, storing
 * and reading native data per position, and reporting events. The bridge is built once in the
 * constructor, and each forwarding method first checks that it exists, because a failed
 * construction leaves it null. Every call into the bridge is wrapped in a catch of Throwable, so
 * bridge failures never reach callers. Methods with a result then fall back to false or null.
 */
package ads.bridge.host.model;

import com.android.lib.string.decrypt.Base64DecryptUtils;

import com.xiaomi.onetrack.util.Logger2;
import ad.view.banner.card.BaseAdSlot;
import app.ad.nativead.manager.NativeAdBridge;

public class NativeAdProxy {
    public static String TAG = "NativeDispachProxy";
    /**
     * Stays null if the NativeAdBridge constructor threw, and from then on every method of this
     * instance does nothing.
     */
    public NativeAdBridge delegate = null;

    public NativeAdProxy() {
        try {
            delegate = new NativeAdBridge();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static NativeAdProxy instance;

    /**
     * Created on the first call and reused afterwards.
     */
    public static NativeAdProxy getInstance() {
        if (instance == null) {
            instance = new NativeAdProxy();
        }

        return instance;
    }

    /**
     * Returns the bridge's answer, or false when there is no delegate or the call throws.
     */
    public boolean openEmbedded(BaseAdSlot ad, AdActionHandler handler) {
        if (delegate != null) {
            try {
                return delegate.openEmbeddedAd(ad, handler);
            } catch (Throwable e) {
                return false;
            }
        }
        return false;
    }

    public void clearNativeData(int position) {
        // The log line is written before the delegate check, so it appears even when nothing is
        // removed.
        Logger2.logDebug(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 19));
        if (delegate != null) {
            try {
                delegate.removeNativeData(position);
            } catch (Throwable e) {
            }

        }
    }

    public void closeNativeAd(int position) {
        if (delegate != null) {
            try {
                delegate.closeNativeAdById(position);
            } catch (Throwable e) {
                e.printStackTrace();
            }

        }
    }

    public boolean closeEmbedded(AdConfig cfg) {
        if (delegate != null) {
            try {
                return delegate.closeEmbeddedAd(cfg);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    public void storeNativeData(int position, Object data) {
        if (delegate != null) {
            try {
                delegate.putNativeData(position, data);
            } catch (Throwable e) {
            }

        }
    }

    public void notifyEvent(int eventId) {
        if (delegate != null) {
            try {
                // Only the event id varies; the other two arguments are always 1 and null.
                delegate.eventCallBack(eventId, 1, null);
            } catch (Throwable e) {
            }

        }
    }

    public void closeNamedAd(String type) {
        if (delegate != null) {
            try {
                delegate.closeNativeAD(type);
            } catch (Throwable e) {
            }

        }
    }

    // The dispatch outcome is not reported; this always returns false.
    public boolean dispatchAd(AdConfig cfg, AdActionHandler handler) {
        if (delegate != null) {
            try {
                delegate.dispatchNativeAd(cfg, handler);
            } catch (Throwable e) {
                Logger2.logDebug(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 180) + e.getMessage());
                e.printStackTrace();
            }
        }

        return false;
    }

    /**
     * A null result can come from the bridge itself or from a missing or failing delegate, and
     * callers cannot tell these cases apart.
     */
    public Object getNativeData(int position) {
        if (delegate != null) {
            try {
                return delegate.getNativeDataById(position);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        return null;
    }
}
