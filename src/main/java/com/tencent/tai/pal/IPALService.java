/*
 * Defines the root Binder contract between client and core: a Stub that the core side extends, and
 * a Proxy that the client gets from asInterface. A call on the Proxy writes the interface token
 * and its arguments into a Parcel, transacts with the method's numbered code, then reads a
 * possible exception followed by the result. On the other side, the Stub's onTransact checks the
 * token, reads the arguments in the same order, calls the abstract method and writes the reply.
 * Version and support data cross as plain strings, and getServiceBinder hands back other services'
 * binders by name.
 */
package com.tencent.tai.pal;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** Binder interface of the PAL root service: version exchange, platform support info and service lookup. */
public interface IPALService extends IInterface {

    /**
     * Both the argument and the result are plain strings here; this layer neither parses nor
     * checks the JSON.
     */
    String exchangeVersionInfo(String clientVersionJson) throws RemoteException;

    String getPlatformSupportInfo() throws RemoteException;

    /**
     * A null result is written as a null binder, and the Proxy reads it back as null.
     */
    IBinder getServiceBinder(String serviceName, String interfaceDescriptor) throws RemoteException;

    public static abstract class Stub extends Binder implements IPALService {

        /**
         * Sent as the interface token by every Proxy call and checked by enforceInterface in
         * onTransact, so both sides must use exactly this string.
         */
        private static final String DESCRIPTOR = "com.tencent.tai.pal.IPALService";

        /**
         * The codes are offsets from FIRST_CALL_TRANSACTION and form the wire contract;
         * renumbering one breaks any peer built with the old numbers.
         */
        private static final int TRANSACTION_exchangeVersionInfo = IBinder.FIRST_CALL_TRANSACTION + 0;
        private static final int TRANSACTION_getPlatformSupportInfo = IBinder.FIRST_CALL_TRANSACTION + 1;
        private static final int TRANSACTION_getServiceBinder = IBinder.FIRST_CALL_TRANSACTION + 2;

        /**
         * attachInterface lets queryLocalInterface return this object when the caller is in the
         * same process.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null. A binder from the same process returns the Stub itself, so
         * calls skip parceling. Any other binder is wrapped in a Proxy.
         */
        public static IPALService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof IPALService) {
                return (IPALService) iin;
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
                // Answers the Binder framework's request for the interface name with the
                // descriptor.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_exchangeVersionInfo: {
                    // enforceInterface throws SecurityException when the token written by the
                    // caller differs from DESCRIPTOR, before any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    String clientVersionJsonParam = data.readString();
                    String result = this.exchangeVersionInfo(clientVersionJsonParam);
                    // The no-exception marker goes before the result because the Proxy calls
                    // readException before reading the result.
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_getPlatformSupportInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    String result = this.getPlatformSupportInfo();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_getServiceBinder: {
                    data.enforceInterface(DESCRIPTOR);
                    String serviceNameParam = data.readString();
                    String interfaceDescriptorParam = data.readString();
                    IBinder result = this.getServiceBinder(serviceNameParam, interfaceDescriptorParam);
                    reply.writeNoException();
                    reply.writeStrongBinder(result);
                    return true;
                }
            }
            // Codes not listed above fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IPALService {

            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public String exchangeVersionInfo(String clientVersionJson) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                // The parcels are recycled in finally, so they return to the pool even when
                // transact or readException throws.
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(clientVersionJson);
                    remote.transact(TRANSACTION_exchangeVersionInfo, data, reply, 0);
                    // readException rethrows any exception written by the remote side, so the
                    // string is read only after a successful call.
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getPlatformSupportInfo() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getPlatformSupportInfo, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public IBinder getServiceBinder(String serviceName, String interfaceDescriptor) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(serviceName);
                    data.writeString(interfaceDescriptor);
                    remote.transact(TRANSACTION_getServiceBinder, data, reply, 0);
                    reply.readException();
                    return reply.readStrongBinder();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
