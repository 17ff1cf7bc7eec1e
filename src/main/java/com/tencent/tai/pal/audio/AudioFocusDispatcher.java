/*
 * Carries a focus-change notification (an int code and a string id) across a binder boundary in
 * one direction. A sender wraps a remote binder with asInterface to get a Proxy. The Proxy's
 * onFocusChanged writes the interface token and both arguments into a parcel and sends a oneway
 * transaction. On the receiving side, the stub's onTransact checks the token, reads the arguments
 * back in the same order and calls the abstract onFocusChanged that a concrete subclass supplies.
 */
package com.tencent.tai.pal.audio;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** Oneway callback delivering audio focus changes from the audio service to a client. */
public interface AudioFocusDispatcher extends IInterface {

    void onFocusChanged(int focusChange, String id) throws RemoteException;

    public static abstract class AudioFocusDispatcherStub extends Binder implements AudioFocusDispatcher {

        private static final String DESCRIPTOR = "com.tencent.tai.pal.audio.AudioFocusDispatcher";

        private static final int TRANSACTION_onFocusChanged = IBinder.FIRST_CALL_TRANSACTION + 0;

        public AudioFocusDispatcherStub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * When the binder lives in this process, queryLocalInterface yields the stub object
         * itself, so calls go straight to it without parceling; otherwise a Proxy wraps it, and a
         * null binder gives null.
         */
        public static AudioFocusDispatcher asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof AudioFocusDispatcher) {
                return (AudioFocusDispatcher) iin;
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
                case TRANSACTION_onFocusChanged: {
                    // Rejects a parcel whose leading token is not this descriptor; the arguments
                    // must then be read in the exact order the Proxy wrote them, int first and
                    // string second.
                    data.enforceInterface(DESCRIPTOR);
                    int focusChangeParam = data.readInt();
                    String idParam = data.readString();
                    this.onFocusChanged(focusChangeParam, idParam);
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements AudioFocusDispatcher {

            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void onFocusChanged(int focusChange, String id) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(focusChange);
                    data.writeString(id);
                    // A null reply parcel with FLAG_ONEWAY means the call returns without waiting
                    // for the receiver, and nothing the receiver throws comes back here.
                    remote.transact(TRANSACTION_onFocusChanged, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
        }
    }
}
