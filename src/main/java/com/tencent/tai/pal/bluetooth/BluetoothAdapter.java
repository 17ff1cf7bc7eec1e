/*
 * Abstract platform contract for bluetooth: a listener registry for device connection changes,
 * plus calls to switch bluetooth on or off and to read the connection state, device name and MAC.
 */
package com.tencent.tai.pal.bluetooth;

import com.tencent.tai.pal.INoProguardInterface;
import com.tencent.tai.pal.service.BaseAdapter;

/**
 * Platform side of bluetooth. BluetoothServiceImpl forwards each call here.
 */
public abstract class BluetoothAdapter extends BaseAdapter {

    /**
     * Receives the new state together with the address and name of the device it concerns.
     */
    public interface OnDeviceConnectionStateChangeListener extends INoProguardInterface {
        void onDeviceConnectionStateChange(int newState, String address, String name);
    }

    public abstract void registerOnDeviceConnectionStateChange(OnDeviceConnectionStateChangeListener listener);

    public abstract void unregisterOnDeviceConnectionStateChange(OnDeviceConnectionStateChangeListener listener);

    public abstract int enableBluetooth(boolean enable);

    public abstract int getConnectionState();

    public abstract String getDeviceName();

    public abstract String getDeviceMac();
}
