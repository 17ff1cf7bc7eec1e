/*
 * Carries inertial readings from a sender to a receiver across a Binder boundary as three oneway
 * calls. A receiver subclasses Stub and implements the three notify methods. A sender turns the
 * receiver's IBinder into an InsInfoListener with Stub.asInterface and calls them. The Proxy
 * writes each call's arguments into a Parcel after the interface token and sends it with
 * FLAG_ONEWAY, so the sender never waits and never gets a reply. Stub.onTransact reads the same
 * fields back in the same order and calls the implementation.
 */
package com.tencent.tai.pal.ins;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** Oneway callback for INS speed, gyroscope and accelerometer updates. */
public interface InsInfoListener extends IInterface {

    void notifySpeedChanged(float speed, int status, long time) throws RemoteException;

    void notifyGyroscopeInfoChanged(float x, float y, float z, float radians, int status, long time) throws RemoteException;

    void notifyAccelerometerInfoChanged(float x, float y, float z, int status, long time) throws RemoteException;

    public static abstract class Stub extends Binder implements InsInfoListener {

        private static final String DESCRIPTOR = "com.tencent.tai.pal.ins.InsInfoListener";

        /**
         * Proxy and onTransact must agree on these codes. They are numbered in declaration order,
         * so inserting a method in the middle shifts every later code, and a peer built with other
         * numbering would dispatch calls to the wrong method.
         */
        private static final int TRANSACTION_notifySpeedChanged = IBinder.FIRST_CALL_TRANSACTION + 0;
        private static final int TRANSACTION_notifyGyroscopeInfoChanged = IBinder.FIRST_CALL_TRANSACTION + 1;
        private static final int TRANSACTION_notifyAccelerometerInfoChanged = IBinder.FIRST_CALL_TRANSACTION + 2;

        /**
         * Registering this object under DESCRIPTOR lets queryLocalInterface in the same process
         * find it, so local callers skip marshalling entirely.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for null input and the local Stub itself when obj lives in this process.
         * Otherwise it returns a Proxy that forwards every call through transact.
         */
        public static InsInfoListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof InsInfoListener) {
                return (InsInfoListener) iin;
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
                // This is the framework's descriptor query, and it is answered with the descriptor
                // without any token check.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_notifySpeedChanged: {
                    // enforceInterface throws SecurityException when the caller's token is not
                    // DESCRIPTOR, so a Parcel meant for another interface never reaches the reads
                    // below.
                    data.enforceInterface(DESCRIPTOR);
                    // The reads must mirror the Proxy's write order exactly (float, int, long); a
                    // Parcel has no field names, so swapping two reads would silently misread the
                    // values.
                    float speed = data.readFloat();
                    int status = data.readInt();
                    long time = data.readLong();
                    // No reply is written, because the call arrives oneway and the caller passed a
                    // null reply Parcel.
                    this.notifySpeedChanged(speed, status, time);
                    return true;
                }
                case TRANSACTION_notifyGyroscopeInfoChanged: {
                    data.enforceInterface(DESCRIPTOR);
                    // The order x, y, z, radians, status, time matches the writes in the Proxy's
                    // notifyGyroscopeInfoChanged.
                    float x = data.readFloat();
                    float y = data.readFloat();
                    float z = data.readFloat();
                    float radians = data.readFloat();
                    int status = data.readInt();
                    long time = data.readLong();
                    this.notifyGyroscopeInfoChanged(x, y, z, radians, status, time);
                    return true;
                }
                case TRANSACTION_notifyAccelerometerInfoChanged: {
                    data.enforceInterface(DESCRIPTOR);
                    float x = data.readFloat();
                    float y = data.readFloat();
                    float z = data.readFloat();
                    int status = data.readInt();
                    long time = data.readLong();
                    this.notifyAccelerometerInfoChanged(x, y, z, status, time);
                    return true;
                }
            }
            // Codes not handled above fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Sending side; it holds only the remote IBinder and builds a fresh Parcel for each call.
         */
        private static class Proxy implements InsInfoListener {

            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void notifySpeedChanged(float speed, int status, long time) throws RemoteException {
                // Parcel.obtain takes a Parcel from a pool, and the finally block returns it even
                // when transact throws.
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeFloat(speed);
                    data.writeInt(status);
                    data.writeLong(time);
                    // FLAG_ONEWAY returns without waiting for the receiver, so exceptions thrown
                    // by the receiver's implementation never come back here.
                    remote.transact(TRANSACTION_notifySpeedChanged, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void notifyGyroscopeInfoChanged(float x, float y, float z, float radians, int status, long time) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeFloat(x);
                    data.writeFloat(y);
                    data.writeFloat(z);
                    data.writeFloat(radians);
                    data.writeInt(status);
                    data.writeLong(time);
                    remote.transact(TRANSACTION_notifyGyroscopeInfoChanged, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void notifyAccelerometerInfoChanged(float x, float y, float z, int status, long time) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeFloat(x);
                    data.writeFloat(y);
                    data.writeFloat(z);
                    data.writeInt(status);
                    data.writeLong(time);
                    remote.transact(TRANSACTION_notifyAccelerometerInfoChanged, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
        }
    }
}
