/*
 * Carries telephone commands from clients to the service and lets a client register the callback
 * through which events come back. Client code wraps the service binder with
 * TelephoneServiceStub.asInterface. Each Proxy method writes the token and arguments, blocks in a
 * two-way transact, rethrows a server-side exception with readException, and reads the int or
 * string result. On the server, onTransact checks the token, unpacks the arguments in the same
 * order, calls the implementing subclass, and writes a no-exception marker before the result.
 */
package com.tencent.tai.pal.telephone;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** Binder interface for the telephone service. */
public interface TelephoneService extends IInterface {

    void registerCallback(TelephoneCallback cb) throws RemoteException;

    int call(String number, String msg) throws RemoteException;

    int answerInComingCall() throws RemoteException;

    int refuseInComingCall() throws RemoteException;

    int ignoreInComingCall() throws RemoteException;

    int viewPhonebook() throws RemoteException;

    int viewCallRecord(int type) throws RemoteException;

    String getRecentContact(int type) throws RemoteException;

    public static abstract class TelephoneServiceStub extends Binder implements TelephoneService {

        private static final String DESCRIPTOR = "com.tencent.tai.pal.telephone.TelephoneService";

        /**
         * Codes follow declaration order from FIRST_CALL_TRANSACTION. Proxy and onTransact must
         * use identical numbering, and adding a method anywhere but the end shifts every later
         * code.
         */
        private static final int TRANSACTION_registerCallback = IBinder.FIRST_CALL_TRANSACTION + 0;
        private static final int TRANSACTION_call = IBinder.FIRST_CALL_TRANSACTION + 1;
        private static final int TRANSACTION_answerInComingCall = IBinder.FIRST_CALL_TRANSACTION + 2;
        private static final int TRANSACTION_refuseInComingCall = IBinder.FIRST_CALL_TRANSACTION + 3;
        private static final int TRANSACTION_ignoreInComingCall = IBinder.FIRST_CALL_TRANSACTION + 4;
        private static final int TRANSACTION_viewPhonebook = IBinder.FIRST_CALL_TRANSACTION + 5;
        private static final int TRANSACTION_viewCallRecord = IBinder.FIRST_CALL_TRANSACTION + 6;
        private static final int TRANSACTION_getRecentContact = IBinder.FIRST_CALL_TRANSACTION + 7;

        public TelephoneServiceStub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder and the stub itself inside the service's own process.
         * Otherwise it returns a Proxy for the remote service.
         */
        public static TelephoneService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof TelephoneService) {
                return (TelephoneService) iin;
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
                case TRANSACTION_registerCallback: {
                    // The token is checked before readStrongBinder, so a Parcel meant for another
                    // interface fails before any binder is unpacked.
                    data.enforceInterface(DESCRIPTOR);
                    // readStrongBinder gives back the binder the client sent, and asInterface
                    // turns it into a TelephoneCallback. That is the client's own stub when both
                    // run in one process, otherwise a Proxy whose calls are oneway. A null binder
                    // becomes a null cb, which is passed on as is.
                    TelephoneCallback cb = TelephoneCallback.TelephoneCallbackStub.asInterface(data.readStrongBinder());
                    this.registerCallback(cb);
                    // Only the marker is written, since registerCallback returns nothing; the
                    // Proxy still reads it so that a server exception reaches the caller.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_call: {
                    data.enforceInterface(DESCRIPTOR);
                    // The strings are read as number then msg, the order the Proxy wrote them;
                    // either may be null, since writeString allows it.
                    String number = data.readString();
                    String msg = data.readString();
                    int result = this.call(number, msg);
                    reply.writeNoException();
                    // The marker comes first and the result second, because the Proxy reads them
                    // in that order.
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_answerInComingCall: {
                    // The four no-argument commands share this shape: check the token, call the
                    // method, write the marker, then write the int.
                    data.enforceInterface(DESCRIPTOR);
                    int result = this.answerInComingCall();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_refuseInComingCall: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = this.refuseInComingCall();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_ignoreInComingCall: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = this.ignoreInComingCall();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_viewPhonebook: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = this.viewPhonebook();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_viewCallRecord: {
                    data.enforceInterface(DESCRIPTOR);
                    // type is passed straight through as an int, with no range check here.
                    int type = data.readInt();
                    int result = this.viewCallRecord(type);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_getRecentContact: {
                    data.enforceInterface(DESCRIPTOR);
                    int type = data.readInt();
                    String result = this.getRecentContact(type);
                    reply.writeNoException();
                    // A null result is written as a null string and arrives at the Proxy as null.
                    reply.writeString(result);
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Client-side implementation; every method is a synchronous two-way call that blocks the
         * calling thread until the service replies.
         */
        private static class Proxy implements TelephoneService {

            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void registerCallback(TelephoneCallback cb) throws RemoteException {
                Parcel data = Parcel.obtain();
                // A reply Parcel is needed even though registerCallback returns void, because it
                // carries the exception marker.
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Only the callback's binder crosses the process boundary; a null cb is sent
                    // as a null binder.
                    data.writeStrongBinder(cb != null ? cb.asBinder() : null);
                    // Flags 0 makes the caller wait for the service to finish handling the
                    // registration before readException runs.
                    remote.transact(TRANSACTION_registerCallback, data, reply, 0);
                    reply.readException();
                } finally {
                    // Both Parcels return to the pool in finally, including when transact throws
                    // RemoteException or readException rethrows.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int call(String number, String msg) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(number);
                    data.writeString(msg);
                    remote.transact(TRANSACTION_call, data, reply, 0);
                    // Rethrows an exception the service reported in place of the marker; only
                    // after that is the int result read.
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int answerInComingCall() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // There are no arguments; the service learns which action to take from the
                    // transaction code alone.
                    remote.transact(TRANSACTION_answerInComingCall, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int refuseInComingCall() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_refuseInComingCall, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int ignoreInComingCall() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_ignoreInComingCall, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int viewPhonebook() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_viewPhonebook, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int viewCallRecord(int type) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // type is the only argument after the token and goes as a plain int.
                    data.writeInt(type);
                    remote.transact(TRANSACTION_viewCallRecord, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getRecentContact(int type) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(type);
                    // Blocks until the service has looked up the contact and written the string.
                    remote.transact(TRANSACTION_getRecentContact, data, reply, 0);
                    reply.readException();
                    // May be null when the service returned null for this type.
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
