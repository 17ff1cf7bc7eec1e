/*
 * Defines the binder interface for network control and its hand-written transport. The stub
 * receives transactions, unpacks arguments, calls the abstract methods and writes the results,
 * while the proxy does the reverse on the client side. Both sides must share DESCRIPTOR and the
 * transaction codes, because the proxy writes the token and code that onTransact checks. Booleans
 * travel as ints, 1 for true and 0 for false, and any nonzero int reads back as true.
 */
package com.tencent.tai.pal.network;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 网络相关AIDL类
 */
public interface NetworkApi extends IInterface {

    /**
     * 获取移动网络连接状态
     *
     * @return CONNECTION_STATE_DISCONNECTED : 网络未连接
     *          CONNECTION_STATE_CONNECTED : 网络已连接
     */
    int getMobileConnectionState() throws RemoteException;

    /**
     * 获取WIFI连接状态
     *
     * @return CONNECTION_STATE_DISCONNECTED : 网络未连接
     *          CONNECTION_STATE_CONNECTED : 网络已连接
     */
    int getWifiConnectionState() throws RemoteException;

    /**
     * 设置是否开启wifi
     *
     * @param enable 是否开启
     * @return NETWORK_OPERATION_*
     */
    int enableWifi(boolean enable) throws RemoteException;

    /**
     * 设置是否开启移动网络
     *
     * @param enable 是否开启
     * @return NETWORK_OPERATION_*
     */
    int enableMobileNetwork(boolean enable) throws RemoteException;

    /**
     * 跳转到网络设置界面，让用户手动操作连接网络
     *
     * @return 是否跳转成功
     */
    boolean jumpToNetworkSettingPage() throws RemoteException;

    /**
     * Local-side IPC implementation stub class.
     */
    abstract class NetworkApiStub extends Binder implements NetworkApi {
        /**
         * Interface token that the proxy writes and enforceInterface checks. The constructor
         * registers the same string so asInterface can find an instance in the same process.
         * Changing it breaks communication with any peer that still uses the old token.
         */
        private static final String DESCRIPTOR = "com.tencent.tai.pal.network.INetworkApiAidl";

        /**
         * Transaction codes are positional offsets from FIRST_CALL_TRANSACTION and the proxy and
         * stub must agree on them. Reordering or renumbering changes which method a remote call
         * lands on; for example, enableWifi travels as FIRST_CALL_TRANSACTION + 2.
         */
        static final int TRANSACTION_getMobileConnectionState = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_getWifiConnectionState = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_enableWifi = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_enableMobileNetwork = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_jumpToNetworkSettingPage = IBinder.FIRST_CALL_TRANSACTION + 4;

        /**
         * Construct the stub and attach it to the interface.
         */
        public NetworkApiStub() {
            // Registering this object under DESCRIPTOR makes queryLocalInterface return it, which
            // lets asInterface skip the proxy for callers in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into a com.tencent.tai.pal.network.NetworkApi interface,
         * generating a proxy if needed.
         */
        public static NetworkApi asInterface(IBinder obj) {
            // A null binder yields a null interface, not a proxy.
            if ((obj == null)) {
                return null;
            }
            // When the binder lives in this process, queryLocalInterface returns the stub itself
            // and calls go straight to it without parcelling; otherwise a proxy wraps the remote
            // binder.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof NetworkApi))) {
                return ((NetworkApi) iin);
            }
            return new NetworkApiProxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // INTERFACE_TRANSACTION is the framework's descriptor query, so it replies with
                // the token without calling any method.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_getMobileConnectionState: {
                    // enforceInterface rejects a parcel whose token differs from DESCRIPTOR before
                    // the method runs.
                    data.enforceInterface(DESCRIPTOR);
                    int _result = this.getMobileConnectionState();
                    // writeNoException must come before the result, because the proxy calls
                    // readException first and only then reads the int.
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getWifiConnectionState: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = this.getWifiConnectionState();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_enableWifi: {
                    data.enforceInterface(DESCRIPTOR);
                    // The proxy writes 1 or 0, and any nonzero value is taken as true here.
                    int _result = this.enableWifi(0 != data.readInt());
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_enableMobileNetwork: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = this.enableMobileNetwork(0 != data.readInt());
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_jumpToNetworkSettingPage: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.jumpToNetworkSettingPage();
                    reply.writeNoException();
                    // The boolean result is sent as 1 or 0, which matches the proxy's nonzero
                    // test.
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
            }
            // Codes not handled above fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Proxy implementation.
         */
        private static class NetworkApiProxy implements NetworkApi {
            /**
             * Remote binder that every proxy call is forwarded to; asBinder returns it.
             */
            private IBinder mRemote;

            NetworkApiProxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public int getMobileConnectionState() throws RemoteException {
                // Each proxy call takes a pair of pooled parcels and recycles both in finally, so
                // they go back to the pool even when transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 make this a blocking two-way call: transact returns only after the
                    // remote onTransact has filled the reply.
                    mRemote.transact(NetworkApi.NetworkApiStub.TRANSACTION_getMobileConnectionState, _data, _reply, 0);
                    // readException rethrows an exception that the remote side wrote into the
                    // reply in place of writeNoException; the int result is read only after this
                    // check.
                    _reply.readException();
                    int _result = _reply.readInt();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getWifiConnectionState() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(NetworkApi.NetworkApiStub.TRANSACTION_getWifiConnectionState, _data, _reply, 0);
                    _reply.readException();
                    int _result = _reply.readInt();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int enableWifi(boolean enable) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The flag is encoded as 1 or 0 to match the stub's 0 != readInt decoding.
                    int _arg = (enable ? 1 : 0);
                    _data.writeInt(_arg);
                    mRemote.transact(NetworkApi.NetworkApiStub.TRANSACTION_enableWifi, _data, _reply, 0);
                    _reply.readException();
                    int _result = _reply.readInt();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int enableMobileNetwork(boolean enable) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    int _arg = (enable ? 1 : 0);
                    _data.writeInt(_arg);
                    mRemote.transact(NetworkApi.NetworkApiStub.TRANSACTION_enableMobileNetwork, _data, _reply, 0);
                    _reply.readException();
                    int _result = _reply.readInt();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean jumpToNetworkSettingPage() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(NetworkApi.NetworkApiStub.TRANSACTION_jumpToNetworkSettingPage, _data, _reply, 0);
                    _reply.readException();
                    // The reply int is turned back into a boolean, with nonzero meaning the jump
                    // to the settings page succeeded.
                    return (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
