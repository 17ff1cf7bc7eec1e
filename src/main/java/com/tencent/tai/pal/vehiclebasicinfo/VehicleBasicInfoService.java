/*
 * Binder interface of the vehicle basic info service. The stub dispatches incoming transactions to
 * the implementation, and Proxy marshals calls for a remote caller. Unlike the callback interface,
 * every call here is synchronous: Proxy passes a reply parcel with flags 0, then readException
 * rethrows any exception recorded in the reply before the return value is read. Callbacks cross as
 * strong binders and are rebuilt with the callback stubs' asInterface, so a client in the same
 * process gets its own object back. Proxy writes and stub reads must keep the same codes and the
 * same order.
 */
package com.tencent.tai.pal.vehiclebasicinfo;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** Binder interface of the vehicle basic info service. */
public interface VehicleBasicInfoService extends IInterface {

    void registerBasicInfoCallback(VehicleBasicInfoCallback cb) throws RemoteException;

    void unregisterBasicInfoCallback(VehicleBasicInfoCallback cb) throws RemoteException;

    void registerSpeedCallback(VehicleSpeedCallback cb) throws RemoteException;

    void unregisterSpeedCallback(VehicleSpeedCallback cb) throws RemoteException;

    String getDeviceId() throws RemoteException;

    String getVehicleId() throws RemoteException;

    float getSpeed() throws RemoteException;

    int getGear() throws RemoteException;

    String toGearString(int gear) throws RemoteException;

    int getDayNightMode() throws RemoteException;

    boolean getSeatBeltBuckled(int seat) throws RemoteException;

    String getPermanentPartitionPath() throws RemoteException;

    String getChannel() throws RemoteException;

    public static abstract class VehicleBasicInfoServiceStub extends Binder implements VehicleBasicInfoService {

        /**
         * Sent as the interface token with every call and checked by enforceInterface; it also
         * answers INTERFACE_TRANSACTION queries.
         */
        private static final String DESCRIPTOR = "com.tencent.tai.pal.vehiclebasicinfo.VehicleBasicInfoService";

        /**
         * Thirteen consecutive codes in declaration order, from FIRST_CALL_TRANSACTION + 0 for
         * registerBasicInfoCallback to FIRST_CALL_TRANSACTION + 12 for getChannel. Inserting one
         * in the middle shifts all the later codes on both sides.
         */
        private static final int TRANSACTION_registerBasicInfoCallback = IBinder.FIRST_CALL_TRANSACTION + 0;
        private static final int TRANSACTION_unregisterBasicInfoCallback = IBinder.FIRST_CALL_TRANSACTION + 1;
        private static final int TRANSACTION_registerSpeedCallback = IBinder.FIRST_CALL_TRANSACTION + 2;
        private static final int TRANSACTION_unregisterSpeedCallback = IBinder.FIRST_CALL_TRANSACTION + 3;
        private static final int TRANSACTION_getDeviceId = IBinder.FIRST_CALL_TRANSACTION + 4;
        private static final int TRANSACTION_getVehicleId = IBinder.FIRST_CALL_TRANSACTION + 5;
        private static final int TRANSACTION_getSpeed = IBinder.FIRST_CALL_TRANSACTION + 6;
        private static final int TRANSACTION_getGear = IBinder.FIRST_CALL_TRANSACTION + 7;
        private static final int TRANSACTION_toGearString = IBinder.FIRST_CALL_TRANSACTION + 8;
        private static final int TRANSACTION_getDayNightMode = IBinder.FIRST_CALL_TRANSACTION + 9;
        private static final int TRANSACTION_getSeatBeltBuckled = IBinder.FIRST_CALL_TRANSACTION + 10;
        private static final int TRANSACTION_getPermanentPartitionPath = IBinder.FIRST_CALL_TRANSACTION + 11;
        private static final int TRANSACTION_getChannel = IBinder.FIRST_CALL_TRANSACTION + 12;

        /**
         * Registers this object under the descriptor, so asInterface in the same process returns
         * it directly.
         */
        public VehicleBasicInfoServiceStub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the local stub when queryLocalInterface finds one, and
         * otherwise a Proxy that sends every call over the binder.
         */
        public static VehicleBasicInfoService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof VehicleBasicInfoService) {
                return (VehicleBasicInfoService) iin;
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
                // These four cases share a shape: read the token, rebuild the callback from a
                // strong binder, call the implementation, then write the no-exception header. None
                // of them returns a value.
                case TRANSACTION_registerBasicInfoCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    // A null binder written by Proxy for a null callback is rebuilt as null by
                    // asInterface, so the implementation can receive null here.
                    VehicleBasicInfoCallback cbParam = VehicleBasicInfoCallback.VehicleBasicInfoCallbackStub.asInterface(data.readStrongBinder());
                    this.registerBasicInfoCallback(cbParam);
                    // The no-exception header must come first, because the caller's readException
                    // consumes it before anything else.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregisterBasicInfoCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    VehicleBasicInfoCallback cbParam = VehicleBasicInfoCallback.VehicleBasicInfoCallbackStub.asInterface(data.readStrongBinder());
                    this.unregisterBasicInfoCallback(cbParam);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerSpeedCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    VehicleSpeedCallback cbParam = VehicleSpeedCallback.VehicleSpeedCallbackStub.asInterface(data.readStrongBinder());
                    this.registerSpeedCallback(cbParam);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregisterSpeedCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    VehicleSpeedCallback cbParam = VehicleSpeedCallback.VehicleSpeedCallbackStub.asInterface(data.readStrongBinder());
                    this.unregisterSpeedCallback(cbParam);
                    reply.writeNoException();
                    return true;
                }
                // For getters, the no-exception header is followed by the result, which is the
                // order the Proxy reads them in.
                case TRANSACTION_getDeviceId: {
                    data.enforceInterface(DESCRIPTOR);
                    String result = this.getDeviceId();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_getVehicleId: {
                    data.enforceInterface(DESCRIPTOR);
                    String result = this.getVehicleId();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_getSpeed: {
                    data.enforceInterface(DESCRIPTOR);
                    // The float goes out with writeFloat and must be read back with readFloat;
                    // reading it with readInt would misread the bits.
                    float result = this.getSpeed();
                    reply.writeNoException();
                    reply.writeFloat(result);
                    return true;
                }
                case TRANSACTION_getGear: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = this.getGear();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_toGearString: {
                    data.enforceInterface(DESCRIPTOR);
                    // Unlike the other getters, this one takes an argument. Example: for GEAR_D
                    // the caller sends the int 4, and the implementation's string for 4 is
                    // returned.
                    int gearParam = data.readInt();
                    String result = this.toGearString(gearParam);
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_getDayNightMode: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = this.getDayNightMode();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_getSeatBeltBuckled: {
                    data.enforceInterface(DESCRIPTOR);
                    int seatParam = data.readInt();
                    boolean result = this.getSeatBeltBuckled(seatParam);
                    reply.writeNoException();
                    // The boolean becomes 1 or 0; the Proxy turns any nonzero value back into
                    // true.
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getPermanentPartitionPath: {
                    data.enforceInterface(DESCRIPTOR);
                    // If the implementation throws here, for example an adapter without a
                    // partition path, the exception leaves onTransact before any reply is written.
                    String result = this.getPermanentPartitionPath();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_getChannel: {
                    data.enforceInterface(DESCRIPTOR);
                    String result = this.getChannel();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
            }
            // Codes not listed above go to Binder's default onTransact.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Caller-side implementation. Each method obtains a data parcel and a reply parcel, writes
         * the token and its arguments, transacts with flags 0 and then reads the reply.
         */
        private static class Proxy implements VehicleBasicInfoService {

            /**
             * The remote service binder that every transaction goes to; asBinder returns it.
             */
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void registerBasicInfoCallback(VehicleBasicInfoCallback cb) throws RemoteException {
                // Both parcels come from the pool and go back in finally, even when transact or
                // readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // A null callback is sent as a null binder rather than rejected here.
                    data.writeStrongBinder((cb != null) ? cb.asBinder() : null);
                    // Flags 0 make this call block until the service's onTransact has returned.
                    remote.transact(TRANSACTION_registerBasicInfoCallback, data, reply, 0);
                    // Rethrows the exception recorded by the service, if any; otherwise the call
                    // completes normally.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void unregisterBasicInfoCallback(VehicleBasicInfoCallback cb) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder((cb != null) ? cb.asBinder() : null);
                    remote.transact(TRANSACTION_unregisterBasicInfoCallback, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Same as the basic info registration, but for speed callbacks under their own code,
             * so a client can hold either subscription without the other.
             */
            @Override
            public void registerSpeedCallback(VehicleSpeedCallback cb) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder((cb != null) ? cb.asBinder() : null);
                    remote.transact(TRANSACTION_registerSpeedCallback, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void unregisterSpeedCallback(VehicleSpeedCallback cb) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder((cb != null) ? cb.asBinder() : null);
                    remote.transact(TRANSACTION_unregisterSpeedCallback, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getDeviceId() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getDeviceId, data, reply, 0);
                    reply.readException();
                    // The string is read inside the try block, so the parcels are recycled only
                    // after the value has been taken.
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getVehicleId() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getVehicleId, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public float getSpeed() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getSpeed, data, reply, 0);
                    reply.readException();
                    // Read with readFloat to match the stub's writeFloat.
                    return reply.readFloat();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getGear() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getGear, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String toGearString(int gear) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The gear argument is written after the token, matching the stub's single
                    // readInt.
                    data.writeInt(gear);
                    remote.transact(TRANSACTION_toGearString, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getDayNightMode() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getDayNightMode, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean getSeatBeltBuckled(int seat) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The seat index is the only argument; its meaning is left to the
                    // implementation.
                    data.writeInt(seat);
                    remote.transact(TRANSACTION_getSeatBeltBuckled, data, reply, 0);
                    reply.readException();
                    // Any nonzero int is true; the stub writes 1 or 0.
                    return 0 != reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getPermanentPartitionPath() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getPermanentPartitionPath, data, reply, 0);
                    reply.readException();
                    // Errors from the implementation show up through readException above, so a
                    // normal return here means the service returned a path or null.
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getChannel() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getChannel, data, reply, 0);
                    reply.readException();
                    // A null channel from the service comes back as null through writeString and
                    // readString.
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
