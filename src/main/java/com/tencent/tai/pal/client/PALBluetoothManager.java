/*
 * App-facing Bluetooth manager. Its listener receives the same state, address and name that
 * ConnectionStateCallback carries over Binder. Its query methods have the same shapes as those
 * BluetoothServiceImpl forwards to the adapter.
 */
package com.tencent.tai.pal.client;

import com.tencent.tai.pal.INoProguardInterface;

public interface PALBluetoothManager extends INoProguardInterface {

    interface BluetoothDeviceConnectionStateListener extends INoProguardInterface {
        void onDeviceConnectionStateChange(int newState, String address, String name);
    }

    void registerBluetoothDeviceConnectionStateListener(BluetoothDeviceConnectionStateListener listener);

    void unregisterBluetoothDeviceConnectionStateListener(BluetoothDeviceConnectionStateListener listener);

    int enableBluetooth(boolean enable);

    int getConnectionState();

    String getDeviceName();

    String getDeviceMac();
}
