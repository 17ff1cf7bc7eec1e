/*
 * Defines the screen calls that clients make across processes, plus the Binder plumbing that
 * carries them. A client wraps the service's IBinder with Stub.asInterface and calls the Proxy.
 * The Proxy writes the arguments after the interface token, blocks in transact until the server
 * replies, rethrows any exception the server reported, then reads the result. On the server, a
 * subclass of Stub such as ScreenApiImpl receives onTransact, checks the token, reads the
 * arguments in the same order, calls the implementation, and writes a no-exception marker followed
 * by the result.
 */
package com.tencent.tai.pal.screen;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** Binder interface for the screen service. */
public interface ScreenApi extends IInterface {

    int adjustBrightness(int brightness, int sync) throws RemoteException;

    boolean setBrightness(int brightness, int sync) throws RemoteException;

    int getBrightness() throws RemoteException;

    int getMaxBrightness() throws RemoteException;

    boolean isMute() throws RemoteException;

    public static abstract class Stub extends Binder implements ScreenApi {

        private static final String DESCRIPTOR = "com.tencent.tai.pal.screen.ScreenApi";

        /**
         * Proxy and onTransact share these codes, numbered in declaration order from
         * FIRST_CALL_TRANSACTION. Both sides must use the same numbering, or calls land on the
         * wrong method.
         */
        private static final int TRANSACTION_adjustBrightness = IBinder.FIRST_CALL_TRANSACTION + 0;
        private static final int TRANSACTION_setBrightness = IBinder.FIRST_CALL_TRANSACTION + 1;
        private static final int TRANSACTION_getBrightness = IBinder.FIRST_CALL_TRANSACTION + 2;
        private static final int TRANSACTION_getMaxBrightness = IBinder.FIRST_CALL_TRANSACTION + 3;
        private static final int TRANSACTION_isMute = IBinder.FIRST_CALL_TRANSACTION + 4;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Same-process callers get the Stub itself and call it directly, while remote callers get
         * a Proxy. A null binder yields null.
         */
        public static ScreenApi asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof ScreenApi) {
                return (ScreenApi) iin;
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
                case TRANSACTION_adjustBrightness: {
                    data.enforceInterface(DESCRIPTOR);
                    // The two ints are read in the order the Proxy wrote them: brightness, then
                    // sync.
                    int brightness = data.readInt();
                    int sync = data.readInt();
                    int result = this.adjustBrightness(brightness, sync);
                    // The no-exception marker must come before the result, because the Proxy calls
                    // readException before readInt.
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_setBrightness: {
                    data.enforceInterface(DESCRIPTOR);
                    int brightness = data.readInt();
                    int sync = data.readInt();
                    boolean result = this.setBrightness(brightness, sync);
                    reply.writeNoException();
                    // Booleans travel as an int, 1 for true and 0 for false; the Proxy treats any
                    // non-zero value as true.
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getBrightness: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = this.getBrightness();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_getMaxBrightness: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = this.getMaxBrightness();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_isMute: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = this.isMute();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Client-side implementation; every method is a synchronous round trip on the remote
         * binder.
         */
        private static class Proxy implements ScreenApi {

            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public int adjustBrightness(int brightness, int sync) throws RemoteException {
                Parcel data = Parcel.obtain();
                // One pooled Parcel holds the arguments and one holds the reply. Both are recycled
                // in finally, even when transact or readException throws.
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(brightness);
                    data.writeInt(sync);
                    // Flags 0 makes the call two-way: the caller's thread waits here until the
                    // server's onTransact has written the reply.
                    remote.transact(TRANSACTION_adjustBrightness, data, reply, 0);
                    // Rethrows an exception the server wrote in place of the no-exception marker.
                    // Only after this step does the reply hold the result int.
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean setBrightness(int brightness, int sync) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(brightness);
                    data.writeInt(sync);
                    remote.transact(TRANSACTION_setBrightness, data, reply, 0);
                    reply.readException();
                    // The server wrote 1 or 0, and comparing with 0 turns that back into a
                    // boolean.
                    return 0 != reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getBrightness() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // Nothing follows the token, so the server checks only the token before
                    // answering.
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getBrightness, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getMaxBrightness() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getMaxBrightness, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isMute() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_isMute, data, reply, 0);
                    reply.readException();
                    return 0 != reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
