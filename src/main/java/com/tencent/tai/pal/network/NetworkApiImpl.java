/*
 * Serves the network binder interface by forwarding each call to a NetworkAdapter installed
 * through setAdapter. Until an adapter is set, the state queries report
 * CONNECTION_STATE_DISCONNECTED, the enable calls return NETWORK_OPERATION_ERROR and
 * jumpToNetworkSettingPage returns false, so callers get a defined answer rather than an
 * exception. getBinder exposes this stub itself as the object to publish.
 */
package com.tencent.tai.pal.network;

import android.os.IBinder;
import android.os.RemoteException;

import com.tencent.tai.pal.service.BaseAdapter;
import com.tencent.tai.pal.service.BinderProvider;

/**
 * NetworkApi实现类
 */
public class NetworkApiImpl extends NetworkApi.NetworkApiStub implements BinderProvider {

    private static final String TAG = NetworkApiImpl.class.getSimpleName();

    private NetworkAdapter mAdapter;

    @Override
    public int getMobileConnectionState() throws RemoteException {
        if (mAdapter == null) {
            return INetwork.CONNECTION_STATE_DISCONNECTED;
        }
        return mAdapter.getMobileConnectionState();
    }

    @Override
    public int getWifiConnectionState() throws RemoteException {
        if (mAdapter == null) {
            return INetwork.CONNECTION_STATE_DISCONNECTED;
        }
        return mAdapter.getWifiConnectionState();
    }

    @Override
    public int enableWifi(boolean enable) {
        if (mAdapter == null) {
            return INetwork.NETWORK_OPERATION_ERROR;
        }
        return mAdapter.enableWifi(enable);
    }

    @Override
    public int enableMobileNetwork(boolean enable) {
        if (mAdapter == null) {
            return INetwork.NETWORK_OPERATION_ERROR;
        }
        return mAdapter.enableMobileNetwork(enable);
    }

    @Override
    public boolean jumpToNetworkSettingPage() throws RemoteException {
        if (mAdapter == null) {
            return false;
        }
        return mAdapter.jumpToNetworkSettingPage();
    }

    /**
     * Takes the general BaseAdapter type but throws NullPointerException for null and
     * IllegalArgumentException for anything that is not a NetworkAdapter. In both cases the
     * previously set adapter stays in place.
     */
    public void setAdapter(BaseAdapter adapter) {
        if (adapter == null) {
            throw new NullPointerException("adapter should not be null!");
        }
        if (!(adapter instanceof NetworkAdapter)) {
            throw new IllegalArgumentException("param not NetworkAdapter");
        }
        this.mAdapter = (NetworkAdapter) adapter;
    }

    @Override
    public IBinder getBinder() {
        return this;
    }
}
