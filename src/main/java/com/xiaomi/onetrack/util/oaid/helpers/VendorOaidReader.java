/*
 * Chooses an id service by Build.MANUFACTURER and returns "" for any maker it doesn't match. For a
 * matched maker it builds that service's intent and a binder call. query then binds, waits up to
 * three seconds, runs the call and unbinds. Every failure, from refusal or timeout to an exception
 * in the call, becomes "", so callers never see an exception.
 */
package com.xiaomi.onetrack.util.oaid.helpers;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.IBinder;

import com.xiaomi.onetrack.crypto.HashUtils;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.oaid.aidl.IIdProvider;
import com.xiaomi.onetrack.util.oaid.aidl.IIdentifierService;
import com.xiaomi.onetrack.util.oaid.aidl.IOaidService;

import java.security.MessageDigest;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Reads the OAID from the phone maker's own id service, bound by the maker's name.
 * A phone without such a service (or a host without services) answers nothing.
 */
public class VendorOaidReader {
    private static final String TAG = "VendorOaidReader";
    /**
     * The longest time query waits for the connection callback.
     */
    private static final long BIND_TIMEOUT_SECONDS = 3;

    /** A call made on a bound id service. */
    interface ServiceCall {
        /**
         * Allowed to throw, because query catches every exception.
         */
        String call(IBinder binder) throws Exception;
    }

    public String getOaid(Context context) {
        // Matching is by substring, so any maker name containing one of the listed words takes
        // that branch.
        String maker = Build.MANUFACTURER.toLowerCase();
        if (maker.contains("huawei") || maker.contains("honor")) {
            Intent intent = new Intent("com.uodis.opendevice.OPENIDS_SERVICE").setPackage("com.huawei.hwid");
            return query(context, intent, binder -> {
                IIdProvider provider = new IIdProvider.Proxy(binder);
                // When the service reports tracking as limited, the id is withheld and "" is
                // returned.
                return provider.isTrackingLimited() ? "" : provider.getId();
            });
        }
        if (maker.contains("asus")) {
            Intent intent = new Intent("com.asus.msa.action.ACCESS_DID").setComponent(new ComponentName(
                    "com.asus.msa.SupplementaryDID", "com.asus.msa.SupplementaryDID.SupplementaryDIDService"));
            return query(context, intent, binder -> new IOaidService.Proxy(binder).getOaid());
        }
        if (maker.contains("oppo") || maker.contains("realme") || maker.contains("oneplus")) {
            Intent intent = new Intent("action.com.heytap.openid.OPEN_ID_SERVICE").setComponent(new ComponentName(
                    "com.heytap.openid", "com.heytap.openid.IdentifyService"));
            return query(context, intent, binder -> IIdentifierService.Stub.asInterface(binder)
                    .queryIdentifiers(context.getPackageName(), signatureDigest(context), "OUID"));
        }
        return "";
    }

    /** The SHA-1 of the app's signing certificate, as the maker's service asks for it. */
    private static String signatureDigest(Context context) throws Exception {
        // Only the first signing certificate is hashed.
        byte[] cert = context.getPackageManager().getPackageInfo(context.getPackageName(),
                PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
        return HashUtils.toHex(MessageDigest.getInstance("SHA1").digest(cert), true);
    }

    /**
     * Binds the service, makes the call once it is connected (waiting a few seconds at most) and
     * unbinds. Runs off the main thread, where the connection can arrive.
     */
    static String query(Context context, Intent intent, ServiceCall call) {
        // Capacity 1, and offer never blocks, so any extra connection callbacks are dropped.
        LinkedBlockingQueue<IBinder> binders = new LinkedBlockingQueue<>(1);
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // Runs on the main thread; it only hands the binder to the waiting thread.
                binders.offer(service);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        boolean bound = false;
        try {
            // A SecurityException here goes to the catch with bound still false, so no unbind is
            // attempted.
            bound = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
            if (!bound) {
                return "";
            }
            // On the main thread this wait would block the connection callback itself and always
            // time out after 3 seconds.
            IBinder binder = binders.poll(BIND_TIMEOUT_SECONDS, TimeUnit.SECONDS);
            String id = binder == null ? null : call.call(binder);
            return id == null ? "" : id;
        } catch (Exception e) {
            Logger2.debug(TAG, "id service failed: " + e);
            return "";
        } finally {
            // Unbinds only after a successful bind, on every exit path, whether by return, timeout
            // or exception.
            if (bound) {
                context.unbindService(connection);
            }
        }
    }
}
