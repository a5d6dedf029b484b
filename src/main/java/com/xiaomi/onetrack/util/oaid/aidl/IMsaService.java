/*
 * Binder contract for a service that provides OAID, VAID, AAID and UDID values plus a support
 * flag, with both the receiving Stub and the calling Proxy. Transaction codes 1 to 5 pair getOaid,
 * getVaid, isSupported, getAaid and getUdid on both sides. Every Proxy request begins with an
 * interface token, which the Stub checks before handling it. The Proxy methods catch exceptions
 * and return null or false, so callers see a missing value rather than an error.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public interface IMsaService extends IInterface {

    String getOaid();

    String getVaid();

    boolean isSupported();

    String getAaid(String packageName);

    String getUdid(String packageName);

    abstract class Stub extends Binder implements IMsaService {

        /**
         * Returns null for a null binder, the in-process object when the local interface is an
         * IMsaService, and a Proxy otherwise.
         */
        public static IMsaService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder
                    .queryLocalInterface(Base64DecryptUtils.decrypt(new byte[]{}, 31));
            return (queryLocalInterface == null || !(queryLocalInterface instanceof IMsaService))
                    ? new Proxy(
                    iBinder)
                    : (IMsaService) queryLocalInterface;
        }

        @Override
        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            String idAidlIntf = HexDecryptUtils.decrypt(new byte[]{}, 61);
            // INTERFACE_TRANSACTION is the framework's request for the descriptor; it is answered
            // with idAidlIntf and skips the switch.
            if (i != IBinder.INTERFACE_TRANSACTION) {
                switch (i) {
                    case 1:
                        // enforceInterface throws when the request's token differs from
                        // idAidlIntf, so a request with the wrong token never reaches the
                        // implementation.
                        parcel.enforceInterface(idAidlIntf);
                        String oaid = getOaid();
                        // writeNoException has to come before the result, so that the Proxy's
                        // readException finds the success marker before it reads the string.
                        parcel2.writeNoException();
                        parcel2.writeString(oaid);
                        return true;
                    case 2:
                        parcel.enforceInterface(idAidlIntf);
                        String vaid = getVaid();
                        parcel2.writeNoException();
                        parcel2.writeString(vaid);
                        return true;
                    case 3:
                        parcel.enforceInterface(idAidlIntf);
                        boolean isSupport = isSupported();
                        parcel2.writeNoException();
                        // Booleans travel as 1 or 0, which matches the Proxy's readInt() != 0
                        // test.
                        parcel2.writeInt(isSupport ? 1 : 0);
                        return true;
                    case 4:
                        parcel.enforceInterface(idAidlIntf);
                        // The package name is read right after the token, in the same order the
                        // Proxy's getAaid writes it.
                        String aaid = getAaid(parcel.readString());
                        parcel2.writeNoException();
                        parcel2.writeString(aaid);
                        return true;
                    case 5:
                        parcel.enforceInterface(idAidlIntf);
                        String udid = getUdid(parcel.readString());
                        parcel2.writeNoException();
                        parcel2.writeString(udid);
                        return true;
                }
            } else {
                parcel2.writeString(idAidlIntf);
                return true;
            }
            // Codes other than 1 to 5 go to Binder's default handling, which covers the
            // framework's own codes and returns false for the rest.
            return super.onTransact(i, parcel, parcel2, i2);
        }

        /**
         * Calling side of IMsaService; each method builds a request under the same transaction
         * code the Stub switches on.
         */
        public static class Proxy implements IMsaService {
            private IBinder remote;

            public Proxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public String getOaid() {
                try {
                    Parcel obtain = Parcel.obtain();
                    Parcel obtain2 = Parcel.obtain();
                    // Stays null if the transaction or the read fails, and that null is what the
                    // caller gets back.
                    String string = null;
                    try {
                        try {
                            obtain.writeInterfaceToken(
                                    Base64DecryptUtils.decrypt(new byte[]{}, 45));
                            this.remote.transact(1, obtain, obtain2, 0);
                            obtain2.readException();
                            string = obtain2.readString();
                            // Parcels are recycled on the success path and in each catch, and an
                            // Error that escapes the inner catch is rethrown after recycling.
                            obtain2.recycle();
                            obtain.recycle();
                        } catch (Exception e) {
                            e.printStackTrace();
                            obtain2.recycle();
                            obtain.recycle();
                        }
                    } catch (Throwable th) {
                        obtain2.recycle();
                        obtain.recycle();
                        throw th;
                    }
                    return string;
                } catch (Throwable th) {
                    throw th;
                }
            }

            @Override
            public String getVaid() {
                try {
                    Parcel obtain = Parcel.obtain();
                    Parcel obtain2 = Parcel.obtain();
                    String string = null;
                    try {
                        try {
                            obtain.writeInterfaceToken(
                                    Base64DecryptUtils.decrypt(new byte[]{}, 207));
                            // Code 2 selects getVaid on the remote Stub.
                            this.remote.transact(2, obtain, obtain2, 0);
                            obtain2.readException();
                            string = obtain2.readString();
                            obtain2.recycle();
                            obtain.recycle();
                        } catch (Exception e) {
                            e.printStackTrace();
                            obtain2.recycle();
                            obtain.recycle();
                        }
                    } catch (Throwable th) {
                        obtain2.recycle();
                        obtain.recycle();
                        throw th;
                    }
                    return string;
                } catch (Throwable th) {
                    throw th;
                }
            }

            @Override
            public boolean isSupported() {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                boolean z = false;
                try {
                    obtain.writeInterfaceToken(HexDecryptUtils.decrypt(new byte[]{}, 143));
                    this.remote.transact(3, obtain, obtain2, 0);
                    obtain2.readException();
                    // Any non-zero int counts as supported, and a failure at any step leaves
                    // false.
                    if (obtain2.readInt() != 0) {
                        z = true;
                    }
                    obtain2.recycle();
                    obtain.recycle();
                } catch (Throwable th) {
                    obtain2.recycle();
                    obtain.recycle();
                }
                return z;
            }

            @Override
            public String getAaid(String packageName) {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                String str2 = null;
                try {
                    obtain.writeInterfaceToken(HexDecryptUtils.decrypt(new byte[]{}, 210));
                    // The package name follows the token, matching the Stub's readString for code
                    // 4.
                    obtain.writeString(packageName);
                    this.remote.transact(4, obtain, obtain2, 0);
                    obtain2.readException();
                    str2 = obtain2.readString();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The finally block recycles both parcels whether the call succeeded or
                    // failed.
                    obtain2.recycle();
                    obtain.recycle();
                }
                return str2;
            }

            @Override
            public String getUdid(String packageName) {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                String str2 = null;
                try {
                    obtain.writeInterfaceToken(HexDecryptUtils.decrypt(new byte[]{}, 175));
                    obtain.writeString(packageName);
                    // Code 5 selects getUdid; the reply string is returned, or null after an
                    // exception.
                    this.remote.transact(5, obtain, obtain2, 0);
                    obtain2.readException();
                    str2 = obtain2.readString();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
                return str2;
            }
        }
    }
}
