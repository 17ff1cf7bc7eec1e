/*
 * Declares the audio service's calls and carries them across Binder in both directions. The
 * client's Proxy writes the interface token, then the arguments in declared order with any
 * callback object as a binder, transacts with the method's code, and reads an exception marker
 * followed by the result. The core extends AudioApiStub, whose onTransact reads the same fields in
 * the same order, turns binders back into StreamVolumeListener or AudioFocusDispatcher objects
 * through their stubs, calls the implementation and writes the reply. Booleans travel as ints and
 * AudioAttributes behind a presence flag, so Proxy and Stub must change together.
 */
package com.tencent.tai.pal.audio;

import android.media.AudioAttributes;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** Binder interface of the audio service. */
public interface AudioApi extends IInterface {

    /**
     * The listener crosses as its binder, and the core receives a StreamVolumeListener built by
     * StreamVolumeListenerStub.asInterface through which it can call back into the client.
     */
    void registerVolumeListener(StreamVolumeListener listener) throws RemoteException;

    /**
     * Sends the listener the same way registerVolumeListener does; a null listener arrives at the
     * core as null.
     */
    void unregisterVolumeListener(StreamVolumeListener listener) throws RemoteException;

    /**
     * Maps a type value, such as IAudio.TX_MEDIA in the example, to the stream number that the
     * other calls take.
     */
    int getStreamType(int type) throws RemoteException;

    /**
     * Carried on the wire as an int: 1 for true, 0 for false.
     */
    boolean isStreamMuted(int type) throws RemoteException;

    /**
     * direction and flags pass through unchanged, and the int result is whatever the
     * implementation returns.
     */
    int adjustStreamVolume(int streamType, int direction, int flags) throws RemoteException;

    boolean shouldUseAudioAttributes() throws RemoteException;

    /**
     * May return null; on the wire, a leading int of 1 or 0 marks whether an AudioAttributes
     * follows.
     */
    AudioAttributes getAudioAttributes(int streamType, String packageName) throws RemoteException;

    int adjustAllVolume(int direction, int flags, int keyEvent) throws RemoteException;

    int adjustVolume(int direction, int flags) throws RemoteException;

    int getCurrentActiveStream() throws RemoteException;

    /**
     * Has no result but is still a two-way call, so an exception thrown by the core reaches the
     * caller. setStreamVolumeWithResult is the variant that also returns an int.
     */
    void setStreamVolume(int type, int volume) throws RemoteException;

    int setStreamVolumeWithResult(int type, int volume) throws RemoteException;

    int getStreamVolume(int type) throws RemoteException;

    int getStreamMaxVolume(int type) throws RemoteException;

    /**
     * Also synchronous: the caller waits for the core's reply even though nothing is returned.
     */
    void onAudioEvent(int event, int status) throws RemoteException;

    /**
     * Written in this order: streamType, durationHint, dispatcher binder, id, packageName. The
     * dispatcher is the channel through which focus changes come back.
     */
    int requestAudioFocus(int streamType, int durationHint, AudioFocusDispatcher dispatcher, String id, String packageName) throws RemoteException;

    /**
     * Identifies the request by dispatcher and id only; packageName is not sent.
     */
    int abandonAudioFocus(AudioFocusDispatcher dispatcher, String id) throws RemoteException;

    /**
     * Uses the same wire layout as requestAudioFocus, with micType in place of streamType.
     */
    int requestMicFocus(int micType, int durationHint, AudioFocusDispatcher dispatcher, String id, String packageName) throws RemoteException;

    int abandonMicFocus(AudioFocusDispatcher dispatcher, String id) throws RemoteException;

    public static abstract class AudioApiStub extends Binder implements AudioApi {

        /**
         * The interface token written by each Proxy call, checked by enforceInterface in
         * onTransact and returned for INTERFACE_TRANSACTION.
         */
        private static final String DESCRIPTOR = "com.tencent.tai.pal.audio.AudioApi";

        /**
         * Codes 0 to 18 above FIRST_CALL_TRANSACTION, one per method. Proxy and Stub both read
         * these fields, and a peer built with other numbers would run the wrong method.
         */
        private static final int TRANSACTION_registerVolumeListener = IBinder.FIRST_CALL_TRANSACTION + 0;
        private static final int TRANSACTION_unregisterVolumeListener = IBinder.FIRST_CALL_TRANSACTION + 1;
        private static final int TRANSACTION_getStreamType = IBinder.FIRST_CALL_TRANSACTION + 2;
        private static final int TRANSACTION_isStreamMuted = IBinder.FIRST_CALL_TRANSACTION + 3;
        private static final int TRANSACTION_adjustStreamVolume = IBinder.FIRST_CALL_TRANSACTION + 4;
        private static final int TRANSACTION_shouldUseAudioAttributes = IBinder.FIRST_CALL_TRANSACTION + 5;
        private static final int TRANSACTION_getAudioAttributes = IBinder.FIRST_CALL_TRANSACTION + 6;
        private static final int TRANSACTION_adjustAllVolume = IBinder.FIRST_CALL_TRANSACTION + 7;
        private static final int TRANSACTION_adjustVolume = IBinder.FIRST_CALL_TRANSACTION + 8;
        private static final int TRANSACTION_getCurrentActiveStream = IBinder.FIRST_CALL_TRANSACTION + 9;
        private static final int TRANSACTION_setStreamVolume = IBinder.FIRST_CALL_TRANSACTION + 10;
        private static final int TRANSACTION_setStreamVolumeWithResult = IBinder.FIRST_CALL_TRANSACTION + 11;
        private static final int TRANSACTION_getStreamVolume = IBinder.FIRST_CALL_TRANSACTION + 12;
        private static final int TRANSACTION_getStreamMaxVolume = IBinder.FIRST_CALL_TRANSACTION + 13;
        private static final int TRANSACTION_onAudioEvent = IBinder.FIRST_CALL_TRANSACTION + 14;
        private static final int TRANSACTION_requestAudioFocus = IBinder.FIRST_CALL_TRANSACTION + 15;
        private static final int TRANSACTION_abandonAudioFocus = IBinder.FIRST_CALL_TRANSACTION + 16;
        private static final int TRANSACTION_requestMicFocus = IBinder.FIRST_CALL_TRANSACTION + 17;
        private static final int TRANSACTION_abandonMicFocus = IBinder.FIRST_CALL_TRANSACTION + 18;

        /**
         * Registers this object under DESCRIPTOR so that asInterface in the same process finds it.
         */
        public AudioApiStub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for null, the local implementation when the binder belongs to this process,
         * and otherwise a Proxy that parcels every call.
         */
        public static AudioApi asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof AudioApi) {
                return (AudioApi) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Each case reads its arguments in the exact order the matching Proxy method wrote
            // them; a mismatch would read the wrong values rather than fail.
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_registerVolumeListener: {
                    // Throws SecurityException if the caller's interface token differs from
                    // DESCRIPTOR, before any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    // Turns the received binder back into a StreamVolumeListener; a null binder
                    // gives null, which is passed to registerVolumeListener as it is.
                    StreamVolumeListener listenerParam = StreamVolumeListener.StreamVolumeListenerStub.asInterface(data.readStrongBinder());
                    this.registerVolumeListener(listenerParam);
                    // There is nothing to return, but the no-exception marker is still written
                    // because the Proxy calls readException.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregisterVolumeListener: {
                    data.enforceInterface(DESCRIPTOR);
                    StreamVolumeListener listenerParam = StreamVolumeListener.StreamVolumeListenerStub.asInterface(data.readStrongBinder());
                    this.unregisterVolumeListener(listenerParam);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getStreamType: {
                    data.enforceInterface(DESCRIPTOR);
                    int typeParam = data.readInt();
                    int result = this.getStreamType(typeParam);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_isStreamMuted: {
                    data.enforceInterface(DESCRIPTOR);
                    int typeParam = data.readInt();
                    boolean result = this.isStreamMuted(typeParam);
                    reply.writeNoException();
                    // true becomes 1 and false becomes 0; the Proxy reads any nonzero value as
                    // true.
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_adjustStreamVolume: {
                    data.enforceInterface(DESCRIPTOR);
                    int streamTypeParam = data.readInt();
                    int directionParam = data.readInt();
                    int flagsParam = data.readInt();
                    int result = this.adjustStreamVolume(streamTypeParam, directionParam, flagsParam);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_shouldUseAudioAttributes: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = this.shouldUseAudioAttributes();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getAudioAttributes: {
                    data.enforceInterface(DESCRIPTOR);
                    int streamTypeParam = data.readInt();
                    String packageNameParam = data.readString();
                    AudioAttributes result = this.getAudioAttributes(streamTypeParam, packageNameParam);
                    reply.writeNoException();
                    // The presence int lets null cross: 1 is followed by the parcelled attributes,
                    // while 0 stands alone.
                    if (result != null) {
                        reply.writeInt(1);
                        result.writeToParcel(reply, 0);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                // adjustAllVolume reads three ints in the order direction, flags, keyEvent;
                // adjustVolume below reads only the first two.
                case TRANSACTION_adjustAllVolume: {
                    data.enforceInterface(DESCRIPTOR);
                    int directionParam = data.readInt();
                    int flagsParam = data.readInt();
                    int keyEventParam = data.readInt();
                    int result = this.adjustAllVolume(directionParam, flagsParam, keyEventParam);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_adjustVolume: {
                    data.enforceInterface(DESCRIPTOR);
                    int directionParam = data.readInt();
                    int flagsParam = data.readInt();
                    int result = this.adjustVolume(directionParam, flagsParam);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_getCurrentActiveStream: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = this.getCurrentActiveStream();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                // Writes no reply value, only the exception marker; setStreamVolumeWithResult
                // below reads the same two ints and also writes an int result.
                case TRANSACTION_setStreamVolume: {
                    data.enforceInterface(DESCRIPTOR);
                    int typeParam = data.readInt();
                    int volumeParam = data.readInt();
                    this.setStreamVolume(typeParam, volumeParam);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setStreamVolumeWithResult: {
                    data.enforceInterface(DESCRIPTOR);
                    int typeParam = data.readInt();
                    int volumeParam = data.readInt();
                    int result = this.setStreamVolumeWithResult(typeParam, volumeParam);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_getStreamVolume: {
                    data.enforceInterface(DESCRIPTOR);
                    int typeParam = data.readInt();
                    int result = this.getStreamVolume(typeParam);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_getStreamMaxVolume: {
                    data.enforceInterface(DESCRIPTOR);
                    int typeParam = data.readInt();
                    int result = this.getStreamMaxVolume(typeParam);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                // Event and status are read and handed on, and the reply carries only the
                // exception marker.
                case TRANSACTION_onAudioEvent: {
                    data.enforceInterface(DESCRIPTOR);
                    int eventParam = data.readInt();
                    int statusParam = data.readInt();
                    this.onAudioEvent(eventParam, statusParam);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_requestAudioFocus: {
                    data.enforceInterface(DESCRIPTOR);
                    int streamTypeParam = data.readInt();
                    int durationHintParam = data.readInt();
                    // The dispatcher binder is read between durationHint and id, matching the
                    // Proxy's write order, and is wrapped by AudioFocusDispatcherStub.asInterface.
                    AudioFocusDispatcher dispatcherParam = AudioFocusDispatcher.AudioFocusDispatcherStub.asInterface(data.readStrongBinder());
                    String idParam = data.readString();
                    String packageNameParam = data.readString();
                    int result = this.requestAudioFocus(streamTypeParam, durationHintParam, dispatcherParam, idParam, packageNameParam);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_abandonAudioFocus: {
                    data.enforceInterface(DESCRIPTOR);
                    // Abandon reads only the dispatcher and then the id; this transaction has no
                    // packageName field.
                    AudioFocusDispatcher dispatcherParam = AudioFocusDispatcher.AudioFocusDispatcherStub.asInterface(data.readStrongBinder());
                    String idParam = data.readString();
                    int result = this.abandonAudioFocus(dispatcherParam, idParam);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_requestMicFocus: {
                    data.enforceInterface(DESCRIPTOR);
                    int micTypeParam = data.readInt();
                    int durationHintParam = data.readInt();
                    // Same layout as requestAudioFocus: micType, durationHint, dispatcher, id,
                    // packageName.
                    AudioFocusDispatcher dispatcherParam = AudioFocusDispatcher.AudioFocusDispatcherStub.asInterface(data.readStrongBinder());
                    String idParam = data.readString();
                    String packageNameParam = data.readString();
                    int result = this.requestMicFocus(micTypeParam, durationHintParam, dispatcherParam, idParam, packageNameParam);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_abandonMicFocus: {
                    data.enforceInterface(DESCRIPTOR);
                    AudioFocusDispatcher dispatcherParam = AudioFocusDispatcher.AudioFocusDispatcherStub.asInterface(data.readStrongBinder());
                    String idParam = data.readString();
                    int result = this.abandonMicFocus(dispatcherParam, idParam);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
            }
            // Codes not listed above fall to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * The client-side object that asInterface returns for a binder from another process. Every
         * method follows the same steps: obtain parcels, write the token and arguments, transact,
         * readException, read the result, recycle.
         */
        private static class Proxy implements AudioApi {

            /**
             * The core's binder; asBinder returns it rather than the Proxy itself.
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
            public void registerVolumeListener(StreamVolumeListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                // try/finally returns both parcels to the pool even when transact throws
                // RemoteException or readException rethrows a remote failure.
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // A null listener is written as a null binder, so the core receives null
                    // rather than this side failing.
                    data.writeStrongBinder((listener != null) ? listener.asBinder() : null);
                    remote.transact(TRANSACTION_registerVolumeListener, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void unregisterVolumeListener(StreamVolumeListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Written the same way as in registerVolumeListener, under the unregister
                    // code.
                    data.writeStrongBinder((listener != null) ? listener.asBinder() : null);
                    remote.transact(TRANSACTION_unregisterVolumeListener, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getStreamType(int type) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The type is the only argument; the reply holds the exception marker followed
                    // by the stream int.
                    data.writeInt(type);
                    remote.transact(TRANSACTION_getStreamType, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isStreamMuted(int type) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(type);
                    remote.transact(TRANSACTION_isStreamMuted, data, reply, 0);
                    reply.readException();
                    // Any nonzero int counts as true, matching the 1 or 0 that the Stub writes.
                    return 0 != reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int adjustStreamVolume(int streamType, int direction, int flags) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Written as streamType, direction, flags, the order in which the Stub's
                    // adjustStreamVolume case reads them.
                    data.writeInt(streamType);
                    data.writeInt(direction);
                    data.writeInt(flags);
                    remote.transact(TRANSACTION_adjustStreamVolume, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean shouldUseAudioAttributes() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_shouldUseAudioAttributes, data, reply, 0);
                    reply.readException();
                    // Uses the same int-to-boolean reading as isStreamMuted.
                    return 0 != reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public AudioAttributes getAudioAttributes(int streamType, String packageName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(streamType);
                    // packageName may be null; writeString carries null, and readString returns it
                    // as null on the other side.
                    data.writeString(packageName);
                    remote.transact(TRANSACTION_getAudioAttributes, data, reply, 0);
                    reply.readException();
                    // Reads the presence int first: nonzero means AudioAttributes.CREATOR rebuilds
                    // the object from the bytes that follow, and zero means null.
                    return 0 != reply.readInt() ? AudioAttributes.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int adjustAllVolume(int direction, int flags, int keyEvent) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(direction);
                    data.writeInt(flags);
                    // keyEvent is the third int, and adjustAllVolume is the only call here that
                    // sends it.
                    data.writeInt(keyEvent);
                    remote.transact(TRANSACTION_adjustAllVolume, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int adjustVolume(int direction, int flags) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(direction);
                    data.writeInt(flags);
                    // Only direction and flags are sent, with no stream type, unlike
                    // adjustStreamVolume.
                    remote.transact(TRANSACTION_adjustVolume, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getCurrentActiveStream() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Sends no arguments beyond the interface token.
                    remote.transact(TRANSACTION_getCurrentActiveStream, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setStreamVolume(int type, int volume) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(type);
                    data.writeInt(volume);
                    // Flags 0 make this a two-way transaction: the call blocks until the core
                    // replies, and readException then surfaces any failure even though nothing is
                    // returned.
                    remote.transact(TRANSACTION_setStreamVolume, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int setStreamVolumeWithResult(int type, int volume) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(type);
                    data.writeInt(volume);
                    // Same arguments as setStreamVolume under a different code, with an int read
                    // back.
                    remote.transact(TRANSACTION_setStreamVolumeWithResult, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getStreamVolume(int type) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(type);
                    remote.transact(TRANSACTION_getStreamVolume, data, reply, 0);
                    reply.readException();
                    // Returns the int that the core's getStreamVolume wrote after the no-exception
                    // marker.
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getStreamMaxVolume(int type) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(type);
                    // Uses the same layout as getStreamVolume under its own code.
                    remote.transact(TRANSACTION_getStreamMaxVolume, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onAudioEvent(int event, int status) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(event);
                    data.writeInt(status);
                    // Sent synchronously like the other calls, so the caller waits until the core
                    // has finished handling the event.
                    remote.transact(TRANSACTION_onAudioEvent, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int requestAudioFocus(int streamType, int durationHint, AudioFocusDispatcher dispatcher, String id, String packageName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(streamType);
                    data.writeInt(durationHint);
                    // The dispatcher goes as its binder so that the core can later call it with
                    // focus changes; null is written as a null binder.
                    data.writeStrongBinder((dispatcher != null) ? dispatcher.asBinder() : null);
                    // id and packageName follow the binder, in the order the Stub reads them.
                    data.writeString(id);
                    data.writeString(packageName);
                    remote.transact(TRANSACTION_requestAudioFocus, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int abandonAudioFocus(AudioFocusDispatcher dispatcher, String id) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Only the dispatcher and the id are sent, and these two are all the core
                    // receives to identify the request.
                    data.writeStrongBinder((dispatcher != null) ? dispatcher.asBinder() : null);
                    data.writeString(id);
                    remote.transact(TRANSACTION_abandonAudioFocus, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int requestMicFocus(int micType, int durationHint, AudioFocusDispatcher dispatcher, String id, String packageName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(micType);
                    data.writeInt(durationHint);
                    // The mic request reuses the audio-focus dispatcher type, and its layout
                    // matches requestAudioFocus field for field.
                    data.writeStrongBinder((dispatcher != null) ? dispatcher.asBinder() : null);
                    data.writeString(id);
                    data.writeString(packageName);
                    remote.transact(TRANSACTION_requestMicFocus, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int abandonMicFocus(AudioFocusDispatcher dispatcher, String id) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Mirrors abandonAudioFocus under the mic code.
                    data.writeStrongBinder((dispatcher != null) ? dispatcher.asBinder() : null);
                    data.writeString(id);
                    remote.transact(TRANSACTION_abandonMicFocus, data, reply, 0);
                    reply.readException();
                    // The int result is read only after readException returns without throwing.
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
