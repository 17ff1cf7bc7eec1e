/*
 * Binder contract for the callback the power service uses to report a low power level. An
 * implementation of Stub is passed to PowerApiAidl.registerCallback. The service holds it as a
 * Proxy, whose onPowerLevelLow sends the level one-way. Stub.onTransact decodes the level in the
 * receiving process and calls the implementation.
 */
package com.tencent.tai.pal.power;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface PowerLevelListenerAidl extends IInterface {

    void onPowerLevelLow(int powerLevel) throws RemoteException;

    public static abstract class Stub extends Binder implements PowerLevelListenerAidl {

        private static final String DESCRIPTOR = "com.tencent.tai.pal.power.IPowerLevelListenerAidl";

        /**
         * The only call; proxy and stub must use the same code.
         */
        private static final int TRANSACTION_onPowerLevelLow = IBinder.FIRST_CALL_TRANSACTION + 0;

        /** Construct the stub and attach it to the interface. */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Same lookup as the power API; PowerApiAidl.Stub uses it to turn each received callback
         * binder into this interface.
         */
        public static PowerLevelListenerAidl asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof PowerLevelListenerAidl) {
                return (PowerLevelListenerAidl) iin;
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
                case TRANSACTION_onPowerLevelLow: {
                    data.enforceInterface(DESCRIPTOR);
                    int powerLevel = data.readInt();
                    this.onPowerLevelLow(powerLevel);
                    // Nothing is written to the reply, because the proxy sends one-way with a null
                    // reply parcel.
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements PowerLevelListenerAidl {

            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void onPowerLevelLow(int powerLevel) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(powerLevel);
                    // FLAG_ONEWAY returns without waiting for the receiver, so a slow client does
                    // not hold up the service's broadcast loop, and no exception read follows.
                    remote.transact(TRANSACTION_onPowerLevelLow, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    // Only the request parcel was obtained, so only it is recycled.
                    data.recycle();
                }
            }
        }
    }
}
