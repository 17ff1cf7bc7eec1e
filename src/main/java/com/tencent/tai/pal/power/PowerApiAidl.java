/*
 * Binder contract for the power service. The interface lists five remote calls, Stub decodes
 * incoming transactions on the service side, and Proxy encodes calls on the client side. A client
 * gets a PowerApiAidl from asInterface. Each Proxy method writes the interface token and its
 * arguments into a Parcel, sends them under a numbered code, and then reads an exception marker
 * and any result. Stub.onTransact reads the same fields in the same order and calls the concrete
 * implementation, so field order and codes must match on both sides.
 */
package com.tencent.tai.pal.power;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface PowerApiAidl extends IInterface {

    /**
     * The callback's binder travels to the service so the service can call back into this client;
     * unregisterCallback must pass the same binder to remove it.
     */
    void registerCallback(PowerLevelListenerAidl callback) throws RemoteException;

    void unregisterCallback(PowerLevelListenerAidl callback) throws RemoteException;

    int getPowerType() throws RemoteException;

    /**
     * The snapshot comes back as JSON text rather than a parcelable and can be rebuilt with
     * PowerInfo.fromJson; the service returns null while it has no adapter.
     */
    String getPowerInfo() throws RemoteException;

    int getPowerLevelAfterDriving(int mileageInMeter) throws RemoteException;

    public static abstract class Stub extends Binder implements PowerApiAidl {

        /**
         * Written first in every request and checked by enforceInterface, so proxy and stub must
         * agree on it; it is also the answer to INTERFACE_TRANSACTION.
         */
        private static final String DESCRIPTOR = "com.tencent.tai.pal.power.IPowerApiAidl";

        /**
         * Codes are offsets from FIRST_CALL_TRANSACTION in declaration order; renumbering any one
         * breaks a peer that uses the other numbering.
         */
        private static final int TRANSACTION_registerCallback = IBinder.FIRST_CALL_TRANSACTION + 0;
        private static final int TRANSACTION_unregisterCallback = IBinder.FIRST_CALL_TRANSACTION + 1;
        private static final int TRANSACTION_getPowerType = IBinder.FIRST_CALL_TRANSACTION + 2;
        private static final int TRANSACTION_getPowerInfo = IBinder.FIRST_CALL_TRANSACTION + 3;
        private static final int TRANSACTION_getPowerLevelAfterDriving = IBinder.FIRST_CALL_TRANSACTION + 4;

        /** Construct the stub and attach it to the interface. */
        public Stub() {
            // Registering this object under DESCRIPTOR lets asInterface in the same process return
            // it directly instead of wrapping it.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null, a binder that lives in this process gives the local object,
         * and any other binder is wrapped in a Proxy that marshals every call.
         */
        public static PowerApiAidl asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof PowerApiAidl) {
                return (PowerApiAidl) iin;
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
                // Answers the framework's descriptor query without an interface check.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_registerCallback: {
                    // Throws SecurityException if the caller's token differs from DESCRIPTOR.
                    data.enforceInterface(DESCRIPTOR);
                    // Turns the received binder back into a callback; a null binder becomes a null
                    // callback.
                    PowerLevelListenerAidl callbackParam = PowerLevelListenerAidl.Stub.asInterface(data.readStrongBinder());
                    this.registerCallback(callbackParam);
                    // The no-exception marker must come before any return value, because the
                    // proxy's readException consumes it first.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregisterCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    PowerLevelListenerAidl callbackParam = PowerLevelListenerAidl.Stub.asInterface(data.readStrongBinder());
                    this.unregisterCallback(callbackParam);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getPowerType: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = this.getPowerType();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_getPowerInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    String result = this.getPowerInfo();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_getPowerLevelAfterDriving: {
                    data.enforceInterface(DESCRIPTOR);
                    // Arguments are read in the order the proxy wrote them.
                    int mileageParam = data.readInt();
                    int result = this.getPowerLevelAfterDriving(mileageParam);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
            }
            // Unknown codes fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Client-side implementation that turns each method into a synchronous transact on the
         * remote binder.
         */
        private static class Proxy implements PowerApiAidl {

            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returns the remote binder, so passing this proxy on across binder sends the
                // service's own object.
                return this.remote;
            }

            @Override
            public void registerCallback(PowerLevelListenerAidl callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // A null callback is sent as a null binder, which the stub turns back into
                    // null.
                    data.writeStrongBinder((callback != null) ? callback.asBinder() : null);
                    // Flags 0 make the call blocking: transact waits until the service's
                    // onTransact has filled the reply.
                    remote.transact(TRANSACTION_registerCallback, data, reply, 0);
                    // Rethrows any exception the stub recorded in the reply.
                    reply.readException();
                } finally {
                    // Both parcels go back to the pool even when transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }


            @Override
            public void unregisterCallback(PowerLevelListenerAidl callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder((callback != null) ? callback.asBinder() : null);
                    remote.transact(TRANSACTION_unregisterCallback, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getPowerType() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getPowerType, data, reply, 0);
                    reply.readException();
                    // Read after readException because the stub writes the marker before the
                    // result.
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getPowerInfo() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getPowerInfo, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getPowerLevelAfterDriving(int mileageInMeter) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Mileage in meters is the only argument.
                    data.writeInt(mileageInMeter);
                    remote.transact(TRANSACTION_getPowerLevelAfterDriving, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
