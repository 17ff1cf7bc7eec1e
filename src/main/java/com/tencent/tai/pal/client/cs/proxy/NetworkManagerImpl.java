/*
 * Exposes Wi-Fi and mobile network switches, connection states and a settings-page jump by
 * forwarding each call to a remote network service. The service reference is set on connect and
 * cleared on disconnect, and each public method calls ensureServiceConnected before using it. A
 * RemoteException is printed and turned into a fixed fallback value.
 */
package com.tencent.tai.pal.client.cs.proxy;

import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.tencent.tai.pal.client.PALNetworkManager;
import com.tencent.tai.pal.client.cs.BaseServiceProxy;
import com.tencent.tai.pal.network.NetworkApi;

final class NetworkManagerImpl extends BaseServiceProxy implements PALNetworkManager {

    private static final String TAG = NetworkManagerImpl.class.getSimpleName();

    private NetworkApi service = null;

    NetworkManagerImpl(Context context) {
        super(context, "com.tencent.tai.pal.NETWORK", null);
    }

    @Override
    protected void onBinderConnected(IBinder binder) {
        Log.d(TAG, "onServiceConnected binder:" + binder);

        // The interface is obtained through NetworkApi.NetworkApiStub, and the resulting reference
        // is replaced on every reconnect.
        service = NetworkApi.NetworkApiStub.asInterface(binder);
    }

    @Override
    protected void onBinderDisconnected() {
        Log.d(TAG, "onServiceDisconnected");

        service = null;
    }

    @Override
    public int enableWifi(boolean enable) {
        ensureServiceConnected();
        try {
            return service.enableWifi(enable);
        } catch (RemoteException e) {
            e.printStackTrace();
            // enableWifi returns -1 when the remote call fails, while the other int methods below
            // fall back to 0.
            return -1;
        }
    }

    @Override
    public int enableMobileNetwork(boolean enable) {
        ensureServiceConnected();
        try {
            return service.enableMobileNetwork(enable);
        } catch (RemoteException e) {
            e.printStackTrace();
            // Returns 0 when the remote call throws.
            return 0;
        }
    }

    @Override
    public int getMobileConnectionState() {
        ensureServiceConnected();
        try {
            return service.getMobileConnectionState();
        } catch (RemoteException e) {
            e.printStackTrace();
            // Returns 0 when the remote call throws, as do the other state getter and
            // enableMobileNetwork.
            return 0;
        }
    }

    @Override
    public int getWifiConnectionState() {
        ensureServiceConnected();
        try {
            return service.getWifiConnectionState();
        } catch (RemoteException e) {
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    public boolean jumpToNetworkSettingPage() {
        ensureServiceConnected();
        try {
            return service.jumpToNetworkSettingPage();
        } catch (RemoteException e) {
            e.printStackTrace();
            // Returns false when the remote call throws.
            return false;
        }
    }
}
