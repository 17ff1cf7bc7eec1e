/*
 * Carries one Bundle message per call across Binder from the service to a client, in one direction
 * only. A client subclasses Stub and implements onExtensibleMsg. The sending side wraps the
 * client's IBinder with Stub.asInterface, which returns the local object inside the same process
 * and a Proxy otherwise. The Proxy writes the interface token, a presence flag and the Bundle,
 * then sends a oneway transaction. onTransact on the receiving Stub decodes these in the same
 * order.
 */
package com.tencent.tai.pal.extensible;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** Oneway callback carrying extensible messages from the service. */
public interface ExtensibleCallback extends IInterface {

    void onExtensibleMsg(Bundle msg) throws RemoteException;

    public static abstract class Stub extends Binder implements ExtensibleCallback {

        private static final String DESCRIPTOR = "com.tencent.tai.pal.extensible.ExtensibleCallback";

        /**
         * This is the only transaction code. Proxy and onTransact must agree on it, so renumbering
         * means changing both sides together.
         */
        private static final int TRANSACTION_onExtensibleMsg = IBinder.FIRST_CALL_TRANSACTION + 0;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static ExtensibleCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof ExtensibleCallback) {
                return (ExtensibleCallback) iin;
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
                case TRANSACTION_onExtensibleMsg: {
                    data.enforceInterface(DESCRIPTOR);
                    // A leading 0 marks a null Bundle, and anything else means a Bundle follows.
                    // This mirrors the 1/0 flag the Proxy writes.
                    Bundle msg = 0 != data.readInt() ? Bundle.CREATOR.createFromParcel(data) : null;
                    // No reply is written because the call arrives oneway and the caller has no
                    // reply parcel to read.
                    this.onExtensibleMsg(msg);
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements ExtensibleCallback {

            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void onExtensibleMsg(Bundle msg) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (msg != null) {
                        data.writeInt(1);
                        msg.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // FLAG_ONEWAY makes transact return without waiting for the receiver, so a
                    // null reply parcel is passed and the receiver's result is never seen here.
                    remote.transact(TRANSACTION_onExtensibleMsg, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
        }
    }
}
