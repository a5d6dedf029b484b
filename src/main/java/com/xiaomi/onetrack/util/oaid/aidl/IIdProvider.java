/*
 * Client side of a binder interface with two calls: one returns an identifier string, the other a
 * tracking-limited flag. Only a Proxy is provided, so callers wrap a service IBinder directly.
 * Each call writes the interface token, transacts with a fixed code and reads the reply.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.android.lib.string.decrypt.Base64DecryptUtils;

public interface IIdProvider extends IInterface {

    final class Proxy implements IIdProvider {
        private IBinder remote;

        public Proxy(IBinder remote) {
            this.remote = remote;
        }

        @Override
        public String getId() {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            String result = null;
            try {
                data.writeInterfaceToken(Base64DecryptUtils.decrypt(new byte[]{}, 152));
                // Transaction code 1 has to match the code the remote service uses for getId.
                remote.transact(1, data, reply, 0);
                reply.readException();
                result = reply.readString();
            } catch (Throwable e) {
                e.printStackTrace();
            }

            // Recycling comes after a catch that takes every Throwable, so both parcels go back to
            // the pool on success and on failure.
            data.recycle();
            reply.recycle();
            return result;
        }

        @Override
        public IBinder asBinder() {
            return remote;
        }

        @Override
        public boolean isTrackingLimited() {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            boolean result = false;
            try {
                data.writeInterfaceToken(Base64DecryptUtils.decrypt(new byte[]{}, 67));
                remote.transact(2, data, reply, 0);
                reply.readException();
                // The flag arrives as an int, and any non-zero value means true; any failure
                // leaves the default false, with nothing logged.
                result = reply.readInt() != 0;
            } catch (Throwable e) {
            }
            data.recycle();
            reply.recycle();
            return result;
        }
    }

    String getId();

    boolean isTrackingLimited();
}
