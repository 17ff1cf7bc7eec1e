/*
 * Defines the Binder contract that pushes vehicle speed values to a client. The service side gets
 * a Proxy from asInterface and calls speedChanged, which writes the float into a parcel and sends
 * it oneway. The client's VehicleSpeedCallbackStub subclass receives it in onTransact and calls
 * its own speedChanged.
 */
package com.tencent.tai.pal.vehiclebasicinfo;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** Oneway callback delivering vehicle speed changes to a client. */
public interface VehicleSpeedCallback extends IInterface {

    void speedChanged(float speed) throws RemoteException;

    public static abstract class VehicleSpeedCallbackStub extends Binder implements VehicleSpeedCallback {

        /**
         * Interface token written by the proxy and checked by enforceInterface on receipt; both
         * sides must use the identical string.
         */
        private static final String DESCRIPTOR = "com.tencent.tai.pal.vehiclebasicinfo.VehicleSpeedCallback";

        /**
         * Transaction code shared by proxy and stub; if only one side changed it, onTransact would
         * pass the call to Binder's default handling.
         */
        private static final int TRANSACTION_speedChanged = IBinder.FIRST_CALL_TRANSACTION + 0;

        public VehicleSpeedCallbackStub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns the object itself when the binder is local, which avoids parceling, and a Proxy
         * otherwise; a null binder gives null.
         */
        public static VehicleSpeedCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof VehicleSpeedCallback) {
                return (VehicleSpeedCallback) iin;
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
                case TRANSACTION_speedChanged: {
                    // A parcel whose token does not match DESCRIPTOR is rejected before the float
                    // is read.
                    data.enforceInterface(DESCRIPTOR);
                    float speedParam = data.readFloat();
                    this.speedChanged(speedParam);
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements VehicleSpeedCallback {

            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void speedChanged(float speed) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeFloat(speed);
                    // The reply is null and FLAG_ONEWAY is set, so transact returns without
                    // waiting for the client and no exception from the client comes back.
                    remote.transact(TRANSACTION_speedChanged, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    // Recycled in finally, so the pooled parcel is returned even when transact
                    // throws.
                    data.recycle();
                }
            }
        }
    }
}
