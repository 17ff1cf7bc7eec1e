/*
 * Holds at most one connected device, under the adapter's lock, and calls listeners outside that
 * lock; a second connect replaces the device with no disconnect event, and bluetooth starts
 * switched on.
 */
package com.tencent.tai.pal.platform.adapter;

import android.bluetooth.BluetoothProfile;

import com.tencent.tai.pal.bluetooth.BluetoothAdapter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the car's bluetooth: it can be switched on and off, and a phone connects to it
 * while it is on. Listeners hear of each connection change.
 */
public class CarBluetoothAdapter extends BluetoothAdapter {

    /**
     * enableBluetooth's results.
     */
    public static final int RESULT_NO_NEED = 0;
    public static final int RESULT_SUCCESS = 1;

    private final List<OnDeviceConnectionStateChangeListener> listeners = new CopyOnWriteArrayList<>();
    private boolean enabled = true;
    private String deviceName;
    private String deviceMac;

    /**
     * A device connects; refused while bluetooth is off.
     */
    public boolean connect(String name, String mac) {
        synchronized (this) {
            if (!enabled) {
                return false;
            }
            deviceName = name;
            deviceMac = mac;
        }
        notifyState(BluetoothProfile.STATE_CONNECTED, mac, name);
        return true;
    }

    public void disconnect() {
        String name;
        String mac;
        synchronized (this) {
            name = deviceName;
            mac = deviceMac;
            deviceName = null;
            deviceMac = null;
        }
        if (mac != null) {
            notifyState(BluetoothProfile.STATE_DISCONNECTED, mac, name);
        }
    }

    private void notifyState(int state, String mac, String name) {
        for (OnDeviceConnectionStateChangeListener listener : listeners) {
            listener.onDeviceConnectionStateChange(state, mac, name);
        }
    }

    @Override
    public void registerOnDeviceConnectionStateChange(OnDeviceConnectionStateChangeListener listener) {
        listeners.add(listener);
    }

    @Override
    public void unregisterOnDeviceConnectionStateChange(OnDeviceConnectionStateChangeListener listener) {
        listeners.remove(listener);
    }

    /**
     * Switching bluetooth off drops the connected device.
     */
    @Override
    public int enableBluetooth(boolean enable) {
        synchronized (this) {
            if (enabled == enable) {
                return RESULT_NO_NEED;
            }
            enabled = enable;
        }
        if (!enable) {
            disconnect();
        }
        return RESULT_SUCCESS;
    }

    @Override
    public synchronized int getConnectionState() {
        return deviceMac == null ? BluetoothProfile.STATE_DISCONNECTED : BluetoothProfile.STATE_CONNECTED;
    }

    @Override
    public synchronized String getDeviceName() {
        return deviceName;
    }

    @Override
    public synchronized String getDeviceMac() {
        return deviceMac;
    }
}
