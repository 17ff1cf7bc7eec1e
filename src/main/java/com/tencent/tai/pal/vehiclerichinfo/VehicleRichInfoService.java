/*
 * Defines the Binder interface through which clients read the driving safety disclaimer and the
 * driving control status and subscribe to changes in either. asInterface gives a caller either the
 * in-process service or a Proxy. The Proxy writes the token and arguments into a parcel, makes a
 * blocking transact with the matching code, and then reads back any exception and the result.
 * VehicleRichInfoServiceStub.onTransact reverses those steps on the service side and calls the
 * concrete implementation. Callback arguments travel as binders and are rewrapped with the
 * callback stubs' asInterface, so the service ends up holding proxies to client objects.
 */
package com.tencent.tai.pal.vehiclerichinfo;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** Binder interface of the vehicle rich info service. */
public interface VehicleRichInfoService extends IInterface {

    void registerDisclaimerCallback(DrivingSafetyDisclaimerCallback cb) throws RemoteException;

    void unregisterDisclaimerCallback(DrivingSafetyDisclaimerCallback cb) throws RemoteException;

    String getDrivingSafetyDisclaimerInfo() throws RemoteException;

    void registerDrivingControlCallback(DrivingControlCallback cb) throws RemoteException;

    void unregisterDrivingControlCallback(DrivingControlCallback cb) throws RemoteException;

    int getDrivingControlStatus() throws RemoteException;

    public static abstract class VehicleRichInfoServiceStub extends Binder implements VehicleRichInfoService {

        /**
         * Interface token that the proxy writes into every call and the stub checks before reading
         * any argument.
         */
        private static final String DESCRIPTOR = "com.tencent.tai.pal.vehiclerichinfo.VehicleRichInfoService";

        /**
         * Codes 0 to 5 above FIRST_CALL_TRANSACTION select the method; proxy and stub share these
         * constants, so any renumbering has to reach both sides together.
         */
        private static final int TRANSACTION_registerDisclaimerCallback = IBinder.FIRST_CALL_TRANSACTION + 0;
        private static final int TRANSACTION_unregisterDisclaimerCallback = IBinder.FIRST_CALL_TRANSACTION + 1;
        private static final int TRANSACTION_getDrivingSafetyDisclaimerInfo = IBinder.FIRST_CALL_TRANSACTION + 2;
        private static final int TRANSACTION_registerDrivingControlCallback = IBinder.FIRST_CALL_TRANSACTION + 3;
        private static final int TRANSACTION_unregisterDrivingControlCallback = IBinder.FIRST_CALL_TRANSACTION + 4;
        private static final int TRANSACTION_getDrivingControlStatus = IBinder.FIRST_CALL_TRANSACTION + 5;

        /**
         * attachInterface records this object under DESCRIPTOR, so queryLocalInterface can hand it
         * straight to callers in the same process.
         */
        public VehicleRichInfoServiceStub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null gives null. A local match is returned as is, which makes same-process calls direct;
         * anything else is wrapped in a Proxy.
         */
        public static VehicleRichInfoService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof VehicleRichInfoService) {
                return (VehicleRichInfoService) iin;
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
                case TRANSACTION_registerDisclaimerCallback: {
                    // The token is checked first. The binder read back is turned into a callback
                    // proxy, or into null if the client sent null.
                    data.enforceInterface(DESCRIPTOR);
                    DrivingSafetyDisclaimerCallback cbParam = DrivingSafetyDisclaimerCallback.DrivingSafetyDisclaimerCallbackStub.asInterface(data.readStrongBinder());
                    this.registerDisclaimerCallback(cbParam);
                    // The no-exception marker goes first because the proxy calls readException
                    // before reading anything else.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregisterDisclaimerCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    DrivingSafetyDisclaimerCallback cbParam = DrivingSafetyDisclaimerCallback.DrivingSafetyDisclaimerCallbackStub.asInterface(data.readStrongBinder());
                    this.unregisterDisclaimerCallback(cbParam);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getDrivingSafetyDisclaimerInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    // The string follows the status marker; a null result is written as null and
                    // read back as null.
                    String result = this.getDrivingSafetyDisclaimerInfo();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_registerDrivingControlCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    DrivingControlCallback cbParam = DrivingControlCallback.DrivingControlCallbackStub.asInterface(data.readStrongBinder());
                    this.registerDrivingControlCallback(cbParam);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregisterDrivingControlCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    DrivingControlCallback cbParam = DrivingControlCallback.DrivingControlCallbackStub.asInterface(data.readStrongBinder());
                    this.unregisterDrivingControlCallback(cbParam);
                    reply.writeNoException();
                    return true;
                }
                // The int result follows the status marker, in the order the proxy's readInt
                // expects.
                case TRANSACTION_getDrivingControlStatus: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = this.getDrivingControlStatus();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
            }
            // Codes not listed here are left to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Client-side implementation that turns each interface call into a transaction on the
         * remote binder.
         */
        private static class Proxy implements VehicleRichInfoService {

            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void registerDisclaimerCallback(DrivingSafetyDisclaimerCallback cb) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // A null callback is sent as a null binder, which the stub turns back into
                    // null.
                    data.writeStrongBinder((cb != null) ? cb.asBinder() : null);
                    remote.transact(TRANSACTION_registerDisclaimerCallback, data, reply, 0);
                    reply.readException();
                } finally {
                    // Both parcels are recycled in finally, on success and on failure alike.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void unregisterDisclaimerCallback(DrivingSafetyDisclaimerCallback cb) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder((cb != null) ? cb.asBinder() : null);
                    remote.transact(TRANSACTION_unregisterDisclaimerCallback, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getDrivingSafetyDisclaimerInfo() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getDrivingSafetyDisclaimerInfo, data, reply, 0);
                    reply.readException();
                    // Read only after readException, mirroring the order in which the stub wrote
                    // the status and then the string.
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Same parcel layout as registerDisclaimerCallback, under its own transaction code.
             */
            @Override
            public void registerDrivingControlCallback(DrivingControlCallback cb) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder((cb != null) ? cb.asBinder() : null);
                    remote.transact(TRANSACTION_registerDrivingControlCallback, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Same layout as unregisterDisclaimerCallback, with the driving control code.
             */
            @Override
            public void unregisterDrivingControlCallback(DrivingControlCallback cb) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder((cb != null) ? cb.asBinder() : null);
                    remote.transact(TRANSACTION_unregisterDrivingControlCallback, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getDrivingControlStatus() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getDrivingControlStatus, data, reply, 0);
                    reply.readException();
                    // The int is read after the exception check, matching the stub's
                    // writeNoException followed by writeInt.
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
