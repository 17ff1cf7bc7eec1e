package com.tencent.tai.pal.audio;

import android.media.AudioAttributes;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** Binder interface of the audio service; method names are the wire names used by both sides. */
public interface AudioApi extends IInterface {

    void registerVolumeListener(StreamVolumeListener listener) throws RemoteException;

    void unregisterVolumeListener(StreamVolumeListener listener) throws RemoteException;

    int getStreamVolume(int type) throws RemoteException;

    boolean isStreamMuted(int type) throws RemoteException;

    int queryAudioParam(int streamType, int direction, int flags) throws RemoteException;

    boolean isAudioAvailable() throws RemoteException;

    AudioAttributes getAudioAttributes(int streamType, String packageName) throws RemoteException;

    int getOutputFlags(int direction, int flags, int keyType) throws RemoteException;

    int queryStreamState(int direction, int flags) throws RemoteException;

    int getRingerMode() throws RemoteException;

    void setStreamMuted(int type, int volume) throws RemoteException;

    int getVolumeIndex(int type, int index) throws RemoteException;

    int getStreamMaxVolume(int type) throws RemoteException;

    int getStreamMinVolume(int type) throws RemoteException;

    void setStreamVolume(int type, int volume) throws RemoteException;

    int requestAudioFocus(int streamType, int durationHint, AudioFocusDispatcher dispatcher, String id, String packageName) throws RemoteException;

    int requestFocusForListener(AudioFocusDispatcher dispatcher, String id) throws RemoteException;

    int abandonAudioFocus(int micType, int durationHint, AudioFocusDispatcher dispatcher, String id, String packageName) throws RemoteException;

    int abandonFocusForListener(AudioFocusDispatcher dispatcher, String id) throws RemoteException;

    public static abstract class AudioApiStub extends Binder implements AudioApi {

        private static final String DESCRIPTOR = "com.tencent.tai.pal.audio.AudioApi";

        private static final int TRANSACTION_registerVolumeListener = IBinder.FIRST_CALL_TRANSACTION + 0;
        private static final int TRANSACTION_unregisterVolumeListener = IBinder.FIRST_CALL_TRANSACTION + 1;
        private static final int TRANSACTION_getStreamVolume = IBinder.FIRST_CALL_TRANSACTION + 2;
        private static final int TRANSACTION_isStreamMuted = IBinder.FIRST_CALL_TRANSACTION + 3;
        private static final int TRANSACTION_queryAudioParam = IBinder.FIRST_CALL_TRANSACTION + 4;
        private static final int TRANSACTION_isAudioAvailable = IBinder.FIRST_CALL_TRANSACTION + 5;
        private static final int TRANSACTION_getAudioAttributes = IBinder.FIRST_CALL_TRANSACTION + 6;
        private static final int TRANSACTION_getOutputFlags = IBinder.FIRST_CALL_TRANSACTION + 7;
        private static final int TRANSACTION_queryStreamState = IBinder.FIRST_CALL_TRANSACTION + 8;
        private static final int TRANSACTION_getRingerMode = IBinder.FIRST_CALL_TRANSACTION + 9;
        private static final int TRANSACTION_setStreamMuted = IBinder.FIRST_CALL_TRANSACTION + 10;
        private static final int TRANSACTION_getVolumeIndex = IBinder.FIRST_CALL_TRANSACTION + 11;
        private static final int TRANSACTION_getStreamMaxVolume = IBinder.FIRST_CALL_TRANSACTION + 12;
        private static final int TRANSACTION_getStreamMinVolume = IBinder.FIRST_CALL_TRANSACTION + 13;
        private static final int TRANSACTION_setStreamVolume = IBinder.FIRST_CALL_TRANSACTION + 14;
        private static final int TRANSACTION_requestAudioFocus = IBinder.FIRST_CALL_TRANSACTION + 15;
        private static final int TRANSACTION_requestFocusForListener = IBinder.FIRST_CALL_TRANSACTION + 16;
        private static final int TRANSACTION_abandonAudioFocus = IBinder.FIRST_CALL_TRANSACTION + 17;
        private static final int TRANSACTION_abandonFocusForListener = IBinder.FIRST_CALL_TRANSACTION + 18;

        public AudioApiStub() {
            this.attachInterface(this, DESCRIPTOR);
        }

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
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_registerVolumeListener: {
                    data.enforceInterface(DESCRIPTOR);
                    StreamVolumeListener listenerParam = StreamVolumeListener.StreamVolumeListenerStub.asInterface(data.readStrongBinder());
                    this.registerVolumeListener(listenerParam);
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
                case TRANSACTION_getStreamVolume: {
                    data.enforceInterface(DESCRIPTOR);
                    int typeParam = data.readInt();
                    int result = this.getStreamVolume(typeParam);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_isStreamMuted: {
                    data.enforceInterface(DESCRIPTOR);
                    int typeParam = data.readInt();
                    boolean result = this.isStreamMuted(typeParam);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_queryAudioParam: {
                    data.enforceInterface(DESCRIPTOR);
                    int streamTypeParam = data.readInt();
                    int directionParam = data.readInt();
                    int flagsParam = data.readInt();
                    int result = this.queryAudioParam(streamTypeParam, directionParam, flagsParam);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_isAudioAvailable: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = this.isAudioAvailable();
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
                    if (result != null) {
                        reply.writeInt(1);
                        result.writeToParcel(reply, 0);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_getOutputFlags: {
                    data.enforceInterface(DESCRIPTOR);
                    int directionParam = data.readInt();
                    int flagsParam = data.readInt();
                    int keyTypeParam = data.readInt();
                    int result = this.getOutputFlags(directionParam, flagsParam, keyTypeParam);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_queryStreamState: {
                    data.enforceInterface(DESCRIPTOR);
                    int directionParam = data.readInt();
                    int flagsParam = data.readInt();
                    int result = this.queryStreamState(directionParam, flagsParam);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_getRingerMode: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = this.getRingerMode();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_setStreamMuted: {
                    data.enforceInterface(DESCRIPTOR);
                    int typeParam = data.readInt();
                    int volumeParam = data.readInt();
                    this.setStreamMuted(typeParam, volumeParam);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getVolumeIndex: {
                    data.enforceInterface(DESCRIPTOR);
                    int typeParam = data.readInt();
                    int indexParam = data.readInt();
                    int result = this.getVolumeIndex(typeParam, indexParam);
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
                case TRANSACTION_getStreamMinVolume: {
                    data.enforceInterface(DESCRIPTOR);
                    int typeParam = data.readInt();
                    int result = this.getStreamMinVolume(typeParam);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_setStreamVolume: {
                    data.enforceInterface(DESCRIPTOR);
                    int typeParam = data.readInt();
                    int volumeParam = data.readInt();
                    this.setStreamVolume(typeParam, volumeParam);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_requestAudioFocus: {
                    data.enforceInterface(DESCRIPTOR);
                    int streamTypeParam = data.readInt();
                    int durationHintParam = data.readInt();
                    AudioFocusDispatcher dispatcherParam = AudioFocusDispatcher.AudioFocusDispatcherStub.asInterface(data.readStrongBinder());
                    String idParam = data.readString();
                    String packageNameParam = data.readString();
                    int result = this.requestAudioFocus(streamTypeParam, durationHintParam, dispatcherParam, idParam, packageNameParam);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_requestFocusForListener: {
                    data.enforceInterface(DESCRIPTOR);
                    AudioFocusDispatcher dispatcherParam = AudioFocusDispatcher.AudioFocusDispatcherStub.asInterface(data.readStrongBinder());
                    String idParam = data.readString();
                    int result = this.requestFocusForListener(dispatcherParam, idParam);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_abandonAudioFocus: {
                    data.enforceInterface(DESCRIPTOR);
                    int micTypeParam = data.readInt();
                    int durationHintParam = data.readInt();
                    AudioFocusDispatcher dispatcherParam = AudioFocusDispatcher.AudioFocusDispatcherStub.asInterface(data.readStrongBinder());
                    String idParam = data.readString();
                    String packageNameParam = data.readString();
                    int result = this.abandonAudioFocus(micTypeParam, durationHintParam, dispatcherParam, idParam, packageNameParam);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_abandonFocusForListener: {
                    data.enforceInterface(DESCRIPTOR);
                    AudioFocusDispatcher dispatcherParam = AudioFocusDispatcher.AudioFocusDispatcherStub.asInterface(data.readStrongBinder());
                    String idParam = data.readString();
                    int result = this.abandonFocusForListener(dispatcherParam, idParam);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements AudioApi {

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
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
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
                    data.writeStrongBinder((listener != null) ? listener.asBinder() : null);
                    remote.transact(TRANSACTION_unregisterVolumeListener, data, reply, 0);
                    reply.readException();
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
                    return 0 != reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int queryAudioParam(int streamType, int direction, int flags) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(streamType);
                    data.writeInt(direction);
                    data.writeInt(flags);
                    remote.transact(TRANSACTION_queryAudioParam, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isAudioAvailable() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_isAudioAvailable, data, reply, 0);
                    reply.readException();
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
                    data.writeString(packageName);
                    remote.transact(TRANSACTION_getAudioAttributes, data, reply, 0);
                    reply.readException();
                    return 0 != reply.readInt() ? AudioAttributes.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getOutputFlags(int direction, int flags, int keyType) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(direction);
                    data.writeInt(flags);
                    data.writeInt(keyType);
                    remote.transact(TRANSACTION_getOutputFlags, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int queryStreamState(int direction, int flags) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(direction);
                    data.writeInt(flags);
                    remote.transact(TRANSACTION_queryStreamState, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getRingerMode() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getRingerMode, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setStreamMuted(int type, int volume) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(type);
                    data.writeInt(volume);
                    remote.transact(TRANSACTION_setStreamMuted, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getVolumeIndex(int type, int index) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(type);
                    data.writeInt(index);
                    remote.transact(TRANSACTION_getVolumeIndex, data, reply, 0);
                    reply.readException();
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
                    remote.transact(TRANSACTION_getStreamMaxVolume, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getStreamMinVolume(int type) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(type);
                    remote.transact(TRANSACTION_getStreamMinVolume, data, reply, 0);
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
                    remote.transact(TRANSACTION_setStreamVolume, data, reply, 0);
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
                    data.writeStrongBinder((dispatcher != null) ? dispatcher.asBinder() : null);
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
            public int requestFocusForListener(AudioFocusDispatcher dispatcher, String id) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder((dispatcher != null) ? dispatcher.asBinder() : null);
                    data.writeString(id);
                    remote.transact(TRANSACTION_requestFocusForListener, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int abandonAudioFocus(int micType, int durationHint, AudioFocusDispatcher dispatcher, String id, String packageName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(micType);
                    data.writeInt(durationHint);
                    data.writeStrongBinder((dispatcher != null) ? dispatcher.asBinder() : null);
                    data.writeString(id);
                    data.writeString(packageName);
                    remote.transact(TRANSACTION_abandonAudioFocus, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int abandonFocusForListener(AudioFocusDispatcher dispatcher, String id) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder((dispatcher != null) ? dispatcher.asBinder() : null);
                    data.writeString(id);
                    remote.transact(TRANSACTION_abandonFocusForListener, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
