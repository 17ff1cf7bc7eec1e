/*
 * Binder interface through which clients add and remove an InsInfoListener for inertial updates.
 * Both calls are synchronous two-way transactions: the Proxy writes the interface token and the
 * listener's binder, waits, and rethrows any exception from the reply. On the service side,
 * onTransact checks the token, rebuilds the listener with InsInfoListener.Stub.asInterface and
 * calls the matching method.
 */
package com.tencent.tai.pal.ins;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** Binder interface for the INS service. */
public interface InsApi extends IInterface {

    void registerInsInfoListener(InsInfoListener l) throws RemoteException;

    void unregisterInsInfoListener(InsInfoListener l) throws RemoteException;

    public static abstract class Stub extends Binder implements InsApi {

        private static final String DESCRIPTOR = "com.tencent.tai.pal.ins.InsApi";

        /**
         * Register is offset 0 and unregister is offset 1 from FIRST_CALL_TRANSACTION. The Proxy
         * and onTransact must keep the same numbering.
         */
        private static final int TRANSACTION_registerInsInfoListener = IBinder.FIRST_CALL_TRANSACTION + 0;
        private static final int TRANSACTION_unregisterInsInfoListener = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static InsApi asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof InsApi) {
                return (InsApi) iin;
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
                // Answers the framework's descriptor query with this interface's name.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_registerInsInfoListener: {
                    // Throws if the caller wrote a different interface token, so a transaction
                    // meant for another interface is not read as a listener.
                    data.enforceInterface(DESCRIPTOR);
                    // A null binder becomes a null listener. A binder from another process becomes
                    // a new Proxy each time, so register and unregister hand the implementation
                    // different objects for the same client.
                    InsInfoListener l = InsInfoListener.Stub.asInterface(data.readStrongBinder());
                    this.registerInsInfoListener(l);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregisterInsInfoListener: {
                    data.enforceInterface(DESCRIPTOR);
                    InsInfoListener l = InsInfoListener.Stub.asInterface(data.readStrongBinder());
                    this.unregisterInsInfoListener(l);
                    reply.writeNoException();
                    return true;
                }
            }
            // Unknown codes fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements InsApi {

            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void registerInsInfoListener(InsInfoListener l) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(l != null ? l.asBinder() : null);
                    remote.transact(TRANSACTION_registerInsInfoListener, data, reply, 0);
                    // Rethrows an exception the service recorded in the reply, or reads past the
                    // empty success header.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void unregisterInsInfoListener(InsInfoListener l) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(l != null ? l.asBinder() : null);
                    remote.transact(TRANSACTION_unregisterInsInfoListener, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
