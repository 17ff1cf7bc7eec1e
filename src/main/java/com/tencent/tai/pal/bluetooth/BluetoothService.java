/*
 * Exposes a bluetooth service over binder, offering callback registration, enabling or disabling
 * bluetooth, and queries for connection state, device name and MAC. A client wraps the service
 * binder with asInterface; from another process that yields a Proxy. Each Proxy method writes the
 * token and arguments, makes a blocking transaction, rethrows any exception the reply records and
 * then reads the result. The stub's onTransact mirrors these steps on the service side: it decodes
 * the arguments, calls the abstract method a subclass implements, and writes a status marker
 * followed by the result. Callbacks cross as binders and are rewrapped as ConnectionStateCallback
 * on arrival.
 */
package com.tencent.tai.pal.bluetooth;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** Binder interface for the Bluetooth service. */
public interface BluetoothService extends IInterface {

    void registerConnectionCallback(ConnectionStateCallback cb) throws RemoteException;

    void unregisterConnectionCallback(ConnectionStateCallback cb) throws RemoteException;

    int enableBluetooth(boolean enable) throws RemoteException;

    int getConnectionState() throws RemoteException;

    String getDeviceName() throws RemoteException;

    String getDeviceMac() throws RemoteException;

    public static abstract class BluetoothServiceStub extends Binder implements BluetoothService {

        private static final String DESCRIPTOR = "com.tencent.tai.pal.bluetooth.BluetoothService";

        /**
         * Six codes, offsets 0 to 5 from FIRST_CALL_TRANSACTION; each switch case and Proxy method
         * pair shares one constant, so inserting or reordering entries changes which method a peer
         * using the old numbering reaches.
         */
        private static final int TRANSACTION_registerConnectionCallback = IBinder.FIRST_CALL_TRANSACTION + 0;
        private static final int TRANSACTION_unregisterConnectionCallback = IBinder.FIRST_CALL_TRANSACTION + 1;
        private static final int TRANSACTION_enableBluetooth = IBinder.FIRST_CALL_TRANSACTION + 2;
        private static final int TRANSACTION_getConnectionState = IBinder.FIRST_CALL_TRANSACTION + 3;
        private static final int TRANSACTION_getDeviceName = IBinder.FIRST_CALL_TRANSACTION + 4;
        private static final int TRANSACTION_getDeviceMac = IBinder.FIRST_CALL_TRANSACTION + 5;

        public BluetoothServiceStub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Same-process callers get the stub object directly and avoid parcels; a foreign binder is
         * wrapped in a Proxy, and null yields null.
         */
        public static BluetoothService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof BluetoothService) {
                return (BluetoothService) iin;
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
                    // Answers the framework's descriptor query so a peer can check which interface
                    // this binder implements.
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_registerConnectionCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    // The callback arrives as a raw binder and is rewrapped through
                    // BluetoothConnectionCallback.asInterface, so the service sees a
                    // ConnectionStateCallback rather than an IBinder.
                    ConnectionStateCallback cb = ConnectionStateCallback.BluetoothConnectionCallback.asInterface(data.readStrongBinder());
                    this.registerConnectionCallback(cb);
                    // The status marker must precede any result because the Proxy calls
                    // readException before reading a value; for this void call it is the whole
                    // reply.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregisterConnectionCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    ConnectionStateCallback cb = ConnectionStateCallback.BluetoothConnectionCallback.asInterface(data.readStrongBinder());
                    this.unregisterConnectionCallback(cb);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_enableBluetooth: {
                    data.enforceInterface(DESCRIPTOR);
                    // Non-zero means enable; the Proxy sends 1 for true and 0 for false.
                    boolean enable = 0 != data.readInt();
                    int result = this.enableBluetooth(enable);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_getConnectionState: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = this.getConnectionState();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_getDeviceName: {
                    data.enforceInterface(DESCRIPTOR);
                    // A null name from the implementation is written as is and reads back as null
                    // in the Proxy.
                    String result = this.getDeviceName();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_getDeviceMac: {
                    data.enforceInterface(DESCRIPTOR);
                    String result = this.getDeviceMac();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements BluetoothService {

            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returning the wrapped binder means that passing this proxy on to another call
                // sends the original remote object, not a new one.
                return this.remote;
            }

            @Override
            public void registerConnectionCallback(ConnectionStateCallback cb) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // A null callback is sent as a null binder rather than rejected here, leaving
                    // the service side to deal with it.
                    data.writeStrongBinder(cb != null ? cb.asBinder() : null);
                    // Flags 0 make this a synchronous call, so the thread blocks until the service
                    // has filled the reply.
                    remote.transact(TRANSACTION_registerConnectionCallback, data, reply, 0);
                    // Rethrows an exception the service side recorded in the reply, so the call
                    // does not appear to succeed.
                    reply.readException();
                } finally {
                    // Both parcels are recycled on every path, including when transact or
                    // readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void unregisterConnectionCallback(ConnectionStateCallback cb) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(cb != null ? cb.asBinder() : null);
                    // Same synchronous call shape as registration; only the transaction code
                    // differs.
                    remote.transact(TRANSACTION_unregisterConnectionCallback, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int enableBluetooth(boolean enable) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(enable ? 1 : 0);
                    remote.transact(TRANSACTION_enableBluetooth, data, reply, 0);
                    reply.readException();
                    // The value is read inside try, so finally recycles the reply only after the
                    // int has been taken from it.
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getConnectionState() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // No arguments follow the token; the reply holds the status marker and then
                    // the state as an int.
                    remote.transact(TRANSACTION_getConnectionState, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getDeviceName() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getDeviceName, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getDeviceMac() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getDeviceMac, data, reply, 0);
                    reply.readException();
                    // Read after readException; reading first would return the status header
                    // instead of the MAC.
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
