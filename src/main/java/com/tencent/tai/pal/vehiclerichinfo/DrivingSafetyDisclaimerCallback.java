/*
 * Defines the Binder contract that delivers driving safety disclaimer text to a client. A service
 * holding the Proxy from asInterface calls disclaimerUpdated, which writes the interface token and
 * the string, then transacts oneway. The client's DrivingSafetyDisclaimerCallbackStub subclass
 * reads the string back in onTransact and calls its own disclaimerUpdated.
 */
package com.tencent.tai.pal.vehiclerichinfo;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** Oneway callback delivering driving safety disclaimer updates to a client. */
public interface DrivingSafetyDisclaimerCallback extends IInterface {

    void disclaimerUpdated(String info) throws RemoteException;

    public static abstract class DrivingSafetyDisclaimerCallbackStub extends Binder implements DrivingSafetyDisclaimerCallback {

        /**
         * Written by the proxy and checked by enforceInterface; a mismatch between the two ends
         * makes every call fail the check.
         */
        private static final String DESCRIPTOR = "com.tencent.tai.pal.vehiclerichinfo.DrivingSafetyDisclaimerCallback";

        /**
         * Only transaction code here; both proxy and stub rely on this constant, so it must stay
         * identical on each side.
         */
        private static final int TRANSACTION_disclaimerUpdated = IBinder.FIRST_CALL_TRANSACTION + 0;

        public DrivingSafetyDisclaimerCallbackStub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder yields null. A same-process binder returns the local object directly; any
         * other binder is wrapped in a Proxy that marshals calls.
         */
        public static DrivingSafetyDisclaimerCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof DrivingSafetyDisclaimerCallback) {
                return (DrivingSafetyDisclaimerCallback) iin;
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
                // Descriptor reply used when the framework asks which interface this binder
                // implements.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_disclaimerUpdated: {
                    // The token check comes before reading the string; a null string written by
                    // the proxy is read back as null.
                    data.enforceInterface(DESCRIPTOR);
                    String infoParam = data.readString();
                    this.disclaimerUpdated(infoParam);
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements DrivingSafetyDisclaimerCallback {

            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void disclaimerUpdated(String info) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(info);
                    // FLAG_ONEWAY with a null reply means the sender continues at once and
                    // receives nothing back from the client.
                    remote.transact(TRANSACTION_disclaimerUpdated, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    // Recycled in finally so the parcel is returned to the pool whether or not
                    // transact throws.
                    data.recycle();
                }
            }
        }
    }
}
