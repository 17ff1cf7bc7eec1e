/*
 * Sends two kinds of per-stream notifications, mute state and volume level, from the holder of a
 * remote binder to an object implementing the stub. Proxy methods pack the stream type and the
 * value into a parcel behind the interface token and send a oneway transaction. On the receiver,
 * onTransact checks the token, unpacks the same fields in the same order and calls the matching
 * abstract method. Each notification is a separate fire-and-forget transaction, so the sender
 * learns nothing of whether it was handled.
 */
package com.tencent.tai.pal.audio;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** Oneway callback delivering stream mute and volume changes from the audio service. */
public interface StreamVolumeListener extends IInterface {

    void onMuteChanged(int streamType, boolean mute) throws RemoteException;

    void onVolumeChanged(int streamType, int volume) throws RemoteException;

    public static abstract class StreamVolumeListenerStub extends Binder implements StreamVolumeListener {

        private static final String DESCRIPTOR = "com.tencent.tai.pal.audio.StreamVolumeListener";

        /**
         * Codes are offsets from FIRST_CALL_TRANSACTION, and Proxy and stub both use these
         * constants, so a notification lands on the right method only while both sides agree on
         * the numbering.
         */
        private static final int TRANSACTION_onMuteChanged = IBinder.FIRST_CALL_TRANSACTION + 0;
        private static final int TRANSACTION_onVolumeChanged = IBinder.FIRST_CALL_TRANSACTION + 1;

        public StreamVolumeListenerStub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static StreamVolumeListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof StreamVolumeListener) {
                return (StreamVolumeListener) iin;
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
                case TRANSACTION_onMuteChanged: {
                    data.enforceInterface(DESCRIPTOR);
                    int streamTypeParam = data.readInt();
                    // The boolean travels as an int: Proxy writes 1 or 0, and any non-zero value
                    // reads back as true.
                    boolean muteParam = 0 != data.readInt();
                    this.onMuteChanged(streamTypeParam, muteParam);
                    return true;
                }
                case TRANSACTION_onVolumeChanged: {
                    data.enforceInterface(DESCRIPTOR);
                    int streamTypeParam = data.readInt();
                    int volumeParam = data.readInt();
                    this.onVolumeChanged(streamTypeParam, volumeParam);
                    return true;
                }
            }
            // Any other code, such as one from a peer with different numbering, goes to Binder's
            // default handling instead of a method here.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements StreamVolumeListener {

            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void onMuteChanged(int streamType, boolean mute) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(streamType);
                    data.writeInt(mute ? 1 : 0);
                    // No reply parcel and FLAG_ONEWAY, so the caller does not block for the
                    // receiver; finally recycles the parcel whether or not transact throws.
                    remote.transact(TRANSACTION_onMuteChanged, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onVolumeChanged(int streamType, int volume) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(streamType);
                    data.writeInt(volume);
                    remote.transact(TRANSACTION_onVolumeChanged, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
        }
    }
}
