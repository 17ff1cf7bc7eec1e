/*
 * Hand-written Binder plumbing for the extensible service. A client holds a Proxy and calls
 * registerCallback, unregisterCallback or callExtensibleApi. Each call writes the interface token
 * and arguments, makes a blocking transaction, and rethrows any exception the server recorded. On
 * the server, Stub.onTransact reads the same fields in the same order, calls the implementation,
 * and writes the reply status followed by any result. A Bundle crosses the boundary as a presence
 * int, 1 followed by its contents or 0 for null, so the write and read order must match on both
 * sides.
 */
package com.tencent.tai.pal.extensible;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** Binder interface for the extensible service; messages travel as Bundles. */
public interface ExtensibleApi extends IInterface {

    void registerCallback(ExtensibleCallback cb) throws RemoteException;

    void unregisterCallback(ExtensibleCallback cb) throws RemoteException;

    Bundle callExtensibleApi(Bundle msg) throws RemoteException;

    public static abstract class Stub extends Binder implements ExtensibleApi {

        /**
         * Token checked by enforceInterface; Proxy and Stub must agree on it exactly.
         */
        private static final String DESCRIPTOR = "com.tencent.tai.pal.extensible.ExtensibleApi";

        /**
         * Codes are offsets from FIRST_CALL_TRANSACTION and must match between Proxy and
         * onTransact; a peer numbering them differently would invoke the wrong method.
         */
        private static final int TRANSACTION_registerCallback = IBinder.FIRST_CALL_TRANSACTION + 0;
        private static final int TRANSACTION_unregisterCallback = IBinder.FIRST_CALL_TRANSACTION + 1;
        private static final int TRANSACTION_callExtensibleApi = IBinder.FIRST_CALL_TRANSACTION + 2;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A local Binder returns itself, so in-process calls skip parceling; otherwise a Proxy
         * wraps it, and null in gives null out.
         */
        public static ExtensibleApi asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof ExtensibleApi) {
                return (ExtensibleApi) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_registerCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    // The callback arrives as a strong Binder and is turned into an
                    // ExtensibleCallback, either the local object or a proxy; a null Binder yields
                    // a null cb.
                    ExtensibleCallback cb = ExtensibleCallback.Stub.asInterface(data.readStrongBinder());
                    this.registerCallback(cb);
                    // writeNoException marks success, so the Proxy's readException returns
                    // normally.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregisterCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    ExtensibleCallback cb = ExtensibleCallback.Stub.asInterface(data.readStrongBinder());
                    this.unregisterCallback(cb);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_callExtensibleApi: {
                    data.enforceInterface(DESCRIPTOR);
                    // A flag of 0 means the client passed null, so createFromParcel is skipped; a
                    // flag of 1 is followed by the Bundle body.
                    Bundle msg = 0 != data.readInt() ? Bundle.CREATOR.createFromParcel(data) : null;
                    Bundle result = this.callExtensibleApi(msg);
                    reply.writeNoException();
                    // A null result is written as flag 0, so the Proxy returns null instead of
                    // trying to read a Bundle.
                    if (result != null) {
                        reply.writeInt(1);
                        result.writeToParcel(reply, 0);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements ExtensibleApi {

            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void registerCallback(ExtensibleCallback cb) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Sends the callback's Binder so the server can later call back into this
                    // process; a null cb is sent as a null Binder.
                    data.writeStrongBinder(cb != null ? cb.asBinder() : null);
                    // Flags of 0 make this a two-way call: the thread blocks until the server
                    // replies.
                    remote.transact(TRANSACTION_registerCallback, data, reply, 0);
                    // Rethrows an exception the server wrote into the reply; on success it only
                    // consumes the status.
                    reply.readException();
                } finally {
                    // Both parcels are recycled in finally, even if transact or readException
                    // throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void unregisterCallback(ExtensibleCallback cb) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(cb != null ? cb.asBinder() : null);
                    remote.transact(TRANSACTION_unregisterCallback, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public Bundle callExtensibleApi(Bundle msg) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The presence flag goes ahead of the Bundle, matching the readInt check in
                    // onTransact.
                    if (msg != null) {
                        data.writeInt(1);
                        msg.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    remote.transact(TRANSACTION_callExtensibleApi, data, reply, 0);
                    reply.readException();
                    // Reads the flag after the status that readException consumed, then the Bundle
                    // if the flag is nonzero, mirroring the order in which onTransact writes them.
                    return 0 != reply.readInt() ? Bundle.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
