/*
 * Reports whether the device has a usable network and sorts the active network into
 * OneTrack.NetType values. Both methods ask ConnectivityManager for the active NetworkInfo and
 * catch any exception, logging it and falling back to false or UNKNOWN. isNetworkConnected takes
 * its Context from AppContext, while getNetworkType uses the caller's Context. Neither method
 * keeps state between calls.
 */
package com.xiaomi.onetrack.http;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.OneTrack;
import com.xiaomi.onetrack.event2.AppContext;
import com.xiaomi.onetrack.util.Logger2;

public class NetworkUtils {
    private static final String TAG = null;

    /**
     * Subtype value for LTE carrier aggregation, grouped with the 4G subtypes in getNetworkType's
     * switch.
     */
    private static final int NETWORK_TYPE_LTE_CA = 19;

    @SuppressLint("MissingPermission")
    public static boolean isNetworkConnected() {
        // A null application context returns false at once, without touching any system service.
        Context mContext = AppContext.getContext();
        if (mContext != null) {
            try {
                // If the service looked up is not a ConnectivityManager, the cast throws and the
                // catch below turns that into a false result.
                ConnectivityManager mConnectivityManager = (ConnectivityManager) mContext
                        .getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 234));
                NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
                if (mNetworkInfo != null) {
                    // A network that is still connecting already counts as connected here, while
                    // getNetworkType is stricter and uses isConnected.
                    return mNetworkInfo.isConnectedOrConnecting();
                }
            } catch (Exception ex) {
                Logger2.i(HexDecryptUtils.decrypt(new byte[]{}, 8), HexDecryptUtils.decrypt(new byte[]{}, 245));
            }
        }
        return false;
    }

    public static OneTrack.NetType getNetworkType(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 226));
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // A missing active network and one that is only connecting are both reported as
            // NOT_CONNECTED.
            if (networkInfo == null || !networkInfo.isConnected()) {
                return OneTrack.NetType.NOT_CONNECTED;
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return OneTrack.NetType.WIFI;
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                // For mobile links the radio subtype decides the generation: for example, subtype
                // LTE or the value 19 gives MOBILE_4G, and NR gives MOBILE_5G.
                int networkType = networkInfo.getSubtype();
                switch (networkType) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                    case TelephonyManager.NETWORK_TYPE_GSM:
                        return OneTrack.NetType.MOBILE_2G;
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                        return OneTrack.NetType.MOBILE_3G;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                    // The IWLAN subtype is counted as 4G rather than given its own type.
                    case TelephonyManager.NETWORK_TYPE_IWLAN:
                    case NETWORK_TYPE_LTE_CA:
                        return OneTrack.NetType.MOBILE_4G;
                    case TelephonyManager.NETWORK_TYPE_NR:
                        return OneTrack.NetType.MOBILE_5G;
                    // Subtypes not listed above, including NETWORK_TYPE_UNKNOWN, map to UNKNOWN.
                    default:
                        return OneTrack.NetType.UNKNOWN;
                }
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_ETHERNET) {
                return OneTrack.NetType.ETHERNET;
            }
        } catch (Exception ex) {
            Logger2.e(Base64DecryptUtils.decrypt(new byte[]{}, 8), Base64DecryptUtils.decrypt(new byte[]{}, 44), ex);
        }
        // Reached for connected networks that are not Wi-Fi, mobile or Ethernet, and after any
        // exception.
        return OneTrack.NetType.UNKNOWN;
    }
}
