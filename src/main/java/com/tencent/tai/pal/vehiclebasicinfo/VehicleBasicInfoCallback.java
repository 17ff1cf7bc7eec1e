/*
 * Binder plumbing for the client-side callback. Proxy turns each method into a oneway transaction,
 * and the stub's onTransact reads the same parcel layout back and calls the matching method. Both
 * sides must agree on the descriptor, the transaction codes and the order of the written ints, and
 * booleans travel as 1 or 0. Because the calls are oneway, the sender never waits and gets no
 * reply or exception back. The two powerEventChanged overloads need separate codes because the
 * parcel carries no type information.
 */
package com.tencent.tai.pal.vehiclebasicinfo;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** Oneway callback delivering vehicle basic info events to a client. */
public interface VehicleBasicInfoCallback extends IInterface {

    void powerEventChanged(int powerEvent) throws RemoteException;

    void powerEventChanged(boolean running) throws RemoteException;

    void dayNightModeChanged(int mode) throws RemoteException;

    void gearChanged(int gear) throws RemoteException;

    void seatBeltBuckledChanged(int seat, boolean buckled) throws RemoteException;

    public static abstract class VehicleBasicInfoCallbackStub extends Binder implements VehicleBasicInfoCallback {

        /**
         * Written as the interface token by Proxy and checked by enforceInterface in the stub; if
         * either side uses a different string, every call fails.
         */
        private static final String DESCRIPTOR = "com.tencent.tai.pal.vehiclebasicinfo.VehicleBasicInfoCallback";

        /**
         * Codes are numbered by position from FIRST_CALL_TRANSACTION; a peer built with a
         * different numbering would dispatch to the wrong method.
         */
        private static final int TRANSACTION_powerEventChanged_int = IBinder.FIRST_CALL_TRANSACTION + 0;
        private static final int TRANSACTION_powerEventChanged_boolean = IBinder.FIRST_CALL_TRANSACTION + 1;
        private static final int TRANSACTION_dayNightModeChanged = IBinder.FIRST_CALL_TRANSACTION + 2;
        private static final int TRANSACTION_gearChanged = IBinder.FIRST_CALL_TRANSACTION + 3;
        private static final int TRANSACTION_seatBeltBuckledChanged = IBinder.FIRST_CALL_TRANSACTION + 4;

        /**
         * attachInterface lets queryLocalInterface return this object to callers in the same
         * process.
         */
        public VehicleBasicInfoCallbackStub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * In the same process, the stub itself is returned and calls skip parcels entirely; a
         * remote binder is wrapped in a Proxy, and a null binder gives null.
         */
        public static VehicleBasicInfoCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof VehicleBasicInfoCallback) {
                return (VehicleBasicInfoCallback) iin;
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
                // Answers the framework's descriptor query; every other unknown code falls through
                // to Binder's default handling.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_powerEventChanged_int: {
                    // enforceInterface throws a SecurityException when the token does not match,
                    // before any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    int powerEventParam = data.readInt();
                    this.powerEventChanged(powerEventParam);
                    // No reply is written because the sender passed FLAG_ONEWAY and a null reply
                    // parcel.
                    return true;
                }
                case TRANSACTION_powerEventChanged_boolean: {
                    data.enforceInterface(DESCRIPTOR);
                    // Any nonzero int reads as true, matching the 1 or 0 that Proxy writes.
                    boolean runningParam = 0 != data.readInt();
                    this.powerEventChanged(runningParam);
                    return true;
                }
                case TRANSACTION_dayNightModeChanged: {
                    data.enforceInterface(DESCRIPTOR);
                    int modeParam = data.readInt();
                    this.dayNightModeChanged(modeParam);
                    return true;
                }
                case TRANSACTION_gearChanged: {
                    data.enforceInterface(DESCRIPTOR);
                    int gearParam = data.readInt();
                    this.gearChanged(gearParam);
                    return true;
                }
                case TRANSACTION_seatBeltBuckledChanged: {
                    data.enforceInterface(DESCRIPTOR);
                    // Arguments are read in the order Proxy writes them: first the seat, then the
                    // buckled flag.
                    int seatParam = data.readInt();
                    boolean buckledParam = 0 != data.readInt();
                    this.seatBeltBuckledChanged(seatParam, buckledParam);
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements VehicleBasicInfoCallback {

            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void powerEventChanged(int powerEvent) throws RemoteException {
                // Only a data parcel is needed since oneway calls have no reply; finally recycles
                // it even if transact throws.
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(powerEvent);
                    remote.transact(TRANSACTION_powerEventChanged_int, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void powerEventChanged(boolean running) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Booleans are sent as the ints 1 or 0 because the stub reads them back with
                    // readInt.
                    data.writeInt(running ? 1 : 0);
                    remote.transact(TRANSACTION_powerEventChanged_boolean, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void dayNightModeChanged(int mode) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(mode);
                    remote.transact(TRANSACTION_dayNightModeChanged, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void gearChanged(int gear) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(gear);
                    remote.transact(TRANSACTION_gearChanged, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void seatBeltBuckledChanged(int seat, boolean buckled) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(seat);
                    data.writeInt(buckled ? 1 : 0);
                    remote.transact(TRANSACTION_seatBeltBuckledChanged, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
        }
    }
}
