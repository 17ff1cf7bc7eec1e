/*
 * Lets the telephone service push events to a client across processes without waiting. The client
 * subclasses TelephoneCallbackStub and passes it to TelephoneService.registerCallback. The service
 * side holds a Proxy whose methods write the token and arguments into a Parcel and send it with
 * FLAG_ONEWAY. onTransact checks the token, reads the fields in write order and calls the client's
 * implementation; since no reply is involved, the sender does not wait for the client.
 */
package com.tencent.tai.pal.telephone;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** Oneway callback from the telephone service; contacts travel as JSON strings. */
public interface TelephoneCallback extends IInterface {

    void telEnabledChanged(boolean enable) throws RemoteException;

    void callStatusChanged(int status, String phoneContactJson) throws RemoteException;

    void uploadTelContacts(String phoneContactsJson) throws RemoteException;

    void incomingCallStrategyChanged(boolean disableCallFromBT, boolean disableCallFromMobile) throws RemoteException;

    /**
     * TelephoneService's stub reaches asInterface through this name when it unpacks a registered
     * callback.
     */
    public static abstract class TelephoneCallbackStub extends Binder implements TelephoneCallback {

        private static final String DESCRIPTOR = "com.tencent.tai.pal.telephone.TelephoneCallback";

        /**
         * Codes are numbered in declaration order from FIRST_CALL_TRANSACTION, and Proxy and
         * onTransact must share them.
         */
        private static final int TRANSACTION_telEnabledChanged = IBinder.FIRST_CALL_TRANSACTION + 0;
        private static final int TRANSACTION_callStatusChanged = IBinder.FIRST_CALL_TRANSACTION + 1;
        private static final int TRANSACTION_uploadTelContacts = IBinder.FIRST_CALL_TRANSACTION + 2;
        private static final int TRANSACTION_incomingCallStrategyChanged = IBinder.FIRST_CALL_TRANSACTION + 3;

        public TelephoneCallbackStub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A callback from this process comes back as the stub itself and is then called directly
         * and synchronously. A remote callback is wrapped in a Proxy.
         */
        public static TelephoneCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof TelephoneCallback) {
                return (TelephoneCallback) iin;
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
                case TRANSACTION_telEnabledChanged: {
                    data.enforceInterface(DESCRIPTOR);
                    // Booleans arrive as ints, and any non-zero value counts as true, matching the
                    // Proxy's 1 or 0.
                    boolean enable = 0 != data.readInt();
                    this.telEnabledChanged(enable);
                    return true;
                }
                case TRANSACTION_callStatusChanged: {
                    data.enforceInterface(DESCRIPTOR);
                    int status = data.readInt();
                    // readString returns null when the sender wrote null, so phoneContactJson can
                    // be null here.
                    String phoneContactJson = data.readString();
                    this.callStatusChanged(status, phoneContactJson);
                    return true;
                }
                case TRANSACTION_uploadTelContacts: {
                    data.enforceInterface(DESCRIPTOR);
                    String phoneContactsJson = data.readString();
                    this.uploadTelContacts(phoneContactsJson);
                    return true;
                }
                case TRANSACTION_incomingCallStrategyChanged: {
                    data.enforceInterface(DESCRIPTOR);
                    // Two ints in write order, disableCallFromBT first and disableCallFromMobile
                    // second; swapping the reads would swap the two policies.
                    boolean disableCallFromBT = 0 != data.readInt();
                    boolean disableCallFromMobile = 0 != data.readInt();
                    this.incomingCallStrategyChanged(disableCallFromBT, disableCallFromMobile);
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * The service uses this to call a client in another process; it holds only the client's
         * binder.
         */
        private static class Proxy implements TelephoneCallback {

            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void telEnabledChanged(boolean enable) throws RemoteException {
                // Only a data Parcel is obtained, because oneway transactions carry no reply.
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(enable ? 1 : 0);
                    // FLAG_ONEWAY with a null reply means transact returns without waiting for the
                    // client to handle the event.
                    remote.transact(TRANSACTION_telEnabledChanged, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void callStatusChanged(int status, String phoneContactJson) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(status);
                    // writeString accepts null, and the receiver reads it back as null.
                    data.writeString(phoneContactJson);
                    remote.transact(TRANSACTION_callStatusChanged, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void uploadTelContacts(String phoneContactsJson) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The whole contact list travels as one string, so its size is bounded by the
                    // Binder transaction buffer.
                    data.writeString(phoneContactsJson);
                    remote.transact(TRANSACTION_uploadTelContacts, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void incomingCallStrategyChanged(boolean disableCallFromBT, boolean disableCallFromMobile) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(disableCallFromBT ? 1 : 0);
                    data.writeInt(disableCallFromMobile ? 1 : 0);
                    remote.transact(TRANSACTION_incomingCallStrategyChanged, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
        }
    }
}
