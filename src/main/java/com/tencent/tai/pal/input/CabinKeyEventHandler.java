/*
 * Client-side callback for cabin key events, split into one two-way call and two oneway calls. The
 * service first asks getKeyFilter and waits for the answer, then sends matching presses through
 * onKeyEvent or onKeyLongPressEvent without waiting. A client implements Stub, and asInterface
 * gives the service a Proxy for a client in another process or the client's own object in the same
 * process. Each event or filter crosses as a 1/0 presence flag followed by its parcel data.
 */
package com.tencent.tai.pal.input;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** Client callback for cabin key events; getKeyFilter is two-way, the events are oneway. */
public interface CabinKeyEventHandler extends IInterface {

    KeyFilter getKeyFilter() throws RemoteException;

    void onKeyEvent(CabinKeyEvent event) throws RemoteException;

    void onKeyLongPressEvent(CabinKeyEvent event) throws RemoteException;

    public static abstract class Stub extends Binder implements CabinKeyEventHandler {

        private static final String DESCRIPTOR = "com.tencent.tai.pal.input.CabinKeyEventHandler";

        /**
         * The three codes are offsets from FIRST_CALL_TRANSACTION in declaration order. Proxy and
         * onTransact share them, so a new method needs a new offset rather than a reused one.
         */
        private static final int TRANSACTION_getKeyFilter = IBinder.FIRST_CALL_TRANSACTION + 0;
        private static final int TRANSACTION_onKeyEvent = IBinder.FIRST_CALL_TRANSACTION + 1;
        private static final int TRANSACTION_onKeyLongPressEvent = IBinder.FIRST_CALL_TRANSACTION + 2;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static CabinKeyEventHandler asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof CabinKeyEventHandler) {
                return (CabinKeyEventHandler) iin;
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
                case TRANSACTION_getKeyFilter: {
                    data.enforceInterface(DESCRIPTOR);
                    // getKeyFilter runs on the calling Binder thread while the caller waits for
                    // the reply, so a slow filter holds up the sender.
                    KeyFilter result = this.getKeyFilter();
                    // writeNoException must come before the result because the Proxy calls
                    // readException before it reads the presence flag.
                    reply.writeNoException();
                    if (result != null) {
                        reply.writeInt(1);
                        result.writeToParcel(reply, 0);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_onKeyEvent: {
                    data.enforceInterface(DESCRIPTOR);
                    // A zero flag yields a null event, which is still passed to onKeyEvent, so an
                    // implementation receives null when the sender passed null.
                    CabinKeyEvent event = 0 != data.readInt() ? CabinKeyEvent.CREATOR.createFromParcel(data) : null;
                    this.onKeyEvent(event);
                    return true;
                }
                case TRANSACTION_onKeyLongPressEvent: {
                    data.enforceInterface(DESCRIPTOR);
                    CabinKeyEvent event = 0 != data.readInt() ? CabinKeyEvent.CREATOR.createFromParcel(data) : null;
                    this.onKeyLongPressEvent(event);
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements CabinKeyEventHandler {

            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public KeyFilter getKeyFilter() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getKeyFilter, data, reply, 0);
                    // Rethrows an exception the Stub recorded in the reply. On success it consumes
                    // the no-exception header, so readInt lands on the presence flag.
                    reply.readException();
                    // A null filter from the client comes back as null, which CabinKeyInputApiImpl
                    // treats as wanting no keys.
                    return 0 != reply.readInt() ? KeyFilter.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onKeyEvent(CabinKeyEvent event) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (event != null) {
                        data.writeInt(1);
                        event.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Oneway, so this returns without awaiting the client's handling. The parcel
                    // is recycled in finally whether or not transact throws.
                    remote.transact(TRANSACTION_onKeyEvent, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onKeyLongPressEvent(CabinKeyEvent event) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (event != null) {
                        data.writeInt(1);
                        event.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Uses the same oneway delivery as onKeyEvent, but under its own transaction
                    // code.
                    remote.transact(TRANSACTION_onKeyLongPressEvent, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
        }
    }
}
