/*
 * Service-side Binder interface through which clients add and remove their CabinKeyEventHandler.
 * Both calls are synchronous: the Proxy writes the token and the handler's binder, waits for the
 * reply and rethrows any exception the service recorded. On the service side, onTransact turns the
 * received binder back into a CabinKeyEventHandler with that interface's asInterface, then calls
 * the matching method. For a client in another process, the implementation therefore receives a
 * Proxy.
 */
package com.tencent.tai.pal.input;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** Binder interface for the cabin key input service. */
public interface CabinKeyInputApi extends IInterface {

    void registerCallback(CabinKeyEventHandler handler) throws RemoteException;

    void unregisterCallback(CabinKeyEventHandler handler) throws RemoteException;

    public static abstract class Stub extends Binder implements CabinKeyInputApi {

        private static final String DESCRIPTOR = "com.tencent.tai.pal.input.CabinKeyInputApi";

        private static final int TRANSACTION_registerCallback = IBinder.FIRST_CALL_TRANSACTION + 0;
        private static final int TRANSACTION_unregisterCallback = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static CabinKeyInputApi asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof CabinKeyInputApi) {
                return (CabinKeyInputApi) iin;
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
                    // readStrongBinder yields the client's binder, and asInterface returns null
                    // for a null binder. A null handler sent by the caller therefore arrives as
                    // null here.
                    CabinKeyEventHandler handler = CabinKeyEventHandler.Stub.asInterface(data.readStrongBinder());
                    this.registerCallback(handler);
                    // The empty success header is written only after registerCallback returns
                    // normally; if it throws, nothing is written here.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregisterCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    // For a remote client each call builds a new Proxy, and Proxy does not
                    // override equals. Only the underlying binder therefore identifies the same
                    // client across register and unregister.
                    CabinKeyEventHandler handler = CabinKeyEventHandler.Stub.asInterface(data.readStrongBinder());
                    this.unregisterCallback(handler);
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements CabinKeyInputApi {

            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void registerCallback(CabinKeyEventHandler handler) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // A null handler is sent as a null binder instead of failing on the client
                    // side.
                    data.writeStrongBinder(handler != null ? handler.asBinder() : null);
                    // Flags 0 make this a two-way call, so the client blocks until the service has
                    // run registerCallback.
                    remote.transact(TRANSACTION_registerCallback, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void unregisterCallback(CabinKeyEventHandler handler) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(handler != null ? handler.asBinder() : null);
                    remote.transact(TRANSACTION_unregisterCallback, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
