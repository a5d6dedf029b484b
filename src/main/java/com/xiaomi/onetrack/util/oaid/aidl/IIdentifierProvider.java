/*
 * Binder contract with one call that queries identifiers for a package name, signature and type.
 * Stub.asInterface returns the local implementation when the binder lives in the same process.
 * Otherwise it wraps the binder in Proxy, which packs the arguments into a transaction.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.android.lib.string.decrypt.HexDecryptUtils;

public interface IIdentifierProvider extends IInterface {

    String queryIdentifiers(String packageName, String signature, String type);

    abstract class Stub extends Binder implements IIdentifierProvider {

        public static IIdentifierProvider asInterface(IBinder iBinder) {
            // A null binder, for example from a failed service bind, yields null rather than a
            // proxy.
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder
                    .queryLocalInterface(HexDecryptUtils.decrypt(new byte[]{}, 48));
            // Also falls back to a Proxy when a local interface exists but is of a different type.
            return (queryLocalInterface == null || !(queryLocalInterface instanceof IIdentifierProvider))
                    ? new Proxy(
                    iBinder)
                    : (IIdentifierProvider) queryLocalInterface;
        }

        public static class Proxy implements IIdentifierProvider {
            public IBinder remote;

            public Proxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            public String queryIdentifiers(String packageName, String signature, String type) {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(HexDecryptUtils.decrypt(new byte[]{}, 169));
                    // Arguments are written in the order the remote side reads them, and changing
                    // this order breaks the call.
                    obtain.writeString(packageName);
                    obtain.writeString(signature);
                    obtain.writeString(type);
                    this.remote.transact(1, obtain, obtain2, 0);
                    obtain2.readException();
                    return obtain2.readString();
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                } finally {
                    // The finally block recycles both parcels on every path, including the return
                    // inside the try.
                    obtain.recycle();
                    obtain2.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }
        }
    }
}
