/*
 * Defines the Binder contract that pushes an integer driving control status to a client. A service
 * holding the Proxy from asInterface calls drivingControlStatusChanged, which writes the int after
 * the interface token and sends it oneway. The client's DrivingControlCallbackStub subclass
 * unpacks it in onTransact and calls its own implementation of the same method.
 */
package com.tencent.tai.pal.vehiclerichinfo;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** Oneway callback delivering driving control status changes to a client. */
public interface DrivingControlCallback extends IInterface {

    void drivingControlStatusChanged(int status) throws RemoteException;

    public static abstract class DrivingControlCallbackStub extends Binder implements DrivingControlCallback {

        /**
         * Token the proxy writes first and the stub checks with enforceInterface; both ends must
         * carry the same string.
         */
        private static final String DESCRIPTOR = "com.tencent.tai.pal.vehiclerichinfo.DrivingControlCallback";

        /**
         * Sole transaction code of this interface; proxy and stub must agree on it, or the stub
         * passes the call to the Binder superclass.
         */
        private static final int TRANSACTION_drivingControlStatusChanged = IBinder.FIRST_CALL_TRANSACTION + 0;

        public DrivingControlCallbackStub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null in gives null out. A binder from the same process is returned as the local object,
         * so calls skip marshalling; otherwise it is wrapped in a Proxy.
         */
        public static DrivingControlCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof DrivingControlCallback) {
                return (DrivingControlCallback) iin;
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
                // Reply to the framework's interface query, carrying DESCRIPTOR.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_drivingControlStatusChanged: {
                    // The token is verified before the int is read, so a parcel meant for another
                    // interface is refused.
                    data.enforceInterface(DESCRIPTOR);
                    int statusParam = data.readInt();
                    this.drivingControlStatusChanged(statusParam);
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements DrivingControlCallback {

            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void drivingControlStatusChanged(int status) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(status);
                    // Oneway with no reply parcel: the call does not block on the client, and
                    // exceptions thrown by the client are not returned.
                    remote.transact(TRANSACTION_drivingControlStatusChanged, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    // Recycled in finally so the parcel goes back to the pool on every path.
                    data.recycle();
                }
            }
        }
    }
}
