/*
 * Hand-written Binder plumbing for a one-way connection-state callback. The sending side wraps
 * each client Binder in a Proxy, which writes the interface token, the state int and two strings
 * and sends them with FLAG_ONEWAY. On the receiving side, BluetoothConnectionCallback.onTransact
 * reads the fields back in the same order and invokes the app's implementation. The write order in
 * Proxy and the read order in onTransact must stay identical, and the transaction code must match
 * on both ends.
 */
package com.tencent.tai.pal.bluetooth;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** Oneway callback for Bluetooth device connection state changes. */
public interface ConnectionStateCallback extends IInterface {

    void onDeviceConnectionStateChange(int newState, String address, String name) throws RemoteException;

    public static abstract class BluetoothConnectionCallback extends Binder implements ConnectionStateCallback {

        /**
         * Interface token written by Proxy and checked by enforceInterface; both ends must use
         * exactly this string.
         */
        private static final String DESCRIPTOR = "com.tencent.tai.pal.bluetooth.ConnectionStateCallback";

        private static final int TRANSACTION_onDeviceConnectionStateChange = IBinder.FIRST_CALL_TRANSACTION + 0;

        /**
         * attachInterface lets asInterface find this object through queryLocalInterface when
         * caller and callee share a process.
         */
        public BluetoothConnectionCallback() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * For a local Binder this returns the object itself, so calls skip parceling; a remote
         * Binder is wrapped in a Proxy, and null stays null.
         */
        public static ConnectionStateCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof ConnectionStateCallback) {
                return (ConnectionStateCallback) iin;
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
                // Answers the framework's query for the interface descriptor.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onDeviceConnectionStateChange: {
                    // Throws before any field is read if the parcel's token differs from
                    // DESCRIPTOR.
                    data.enforceInterface(DESCRIPTOR);
                    int newState = data.readInt();
                    String address = data.readString();
                    String name = data.readString();
                    // No reply is written, because the Proxy sends a null reply parcel and does
                    // not wait.
                    this.onDeviceConnectionStateChange(newState, address, name);
                    return true;
                }
            }
            // Unknown codes fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements ConnectionStateCallback {

            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void onDeviceConnectionStateChange(int newState, String address, String name) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(newState);
                    data.writeString(address);
                    data.writeString(name);
                    // FLAG_ONEWAY makes transact return without waiting for the client, so a slow
                    // or blocked client cannot stall the sender.
                    remote.transact(TRANSACTION_onDeviceConnectionStateChange, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    // Recycled in finally so the pooled parcel is returned even when transact
                    // throws.
                    data.recycle();
                }
            }
        }
    }
}
