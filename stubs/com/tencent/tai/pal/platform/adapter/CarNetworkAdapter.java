package com.tencent.tai.pal.platform.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.tencent.tai.pal.network.NetworkAdapter;

/**
 * Stand-in for the car's wifi and mobile modems: a network is connected while it is enabled.
 */
public class CarNetworkAdapter extends NetworkAdapter {

    private final Context context;
    private volatile boolean wifiEnabled = false;
    private volatile boolean mobileEnabled = true;

    public CarNetworkAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getMobileConnectionState() {
        return mobileEnabled ? CONNECTION_STATE_CONNECTED : CONNECTION_STATE_DISCONNECTED;
    }

    @Override
    public int getWifiConnectionState() {
        return wifiEnabled ? CONNECTION_STATE_CONNECTED : CONNECTION_STATE_DISCONNECTED;
    }

    @Override
    public synchronized int enableWifi(boolean enable) {
        if (wifiEnabled == enable) {
            return NETWORK_OPERATION_NO_NEED;
        }
        wifiEnabled = enable;
        return NETWORK_OPERATION_SUCCESS;
    }

    @Override
    public synchronized int enableMobileNetwork(boolean enable) {
        if (mobileEnabled == enable) {
            return NETWORK_OPERATION_NO_NEED;
        }
        mobileEnabled = enable;
        return NETWORK_OPERATION_SUCCESS;
    }

    /**
     * Opens the system's wireless settings.
     */
    @Override
    public boolean jumpToNetworkSettingPage() {
        try {
            context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
