/*
 * Serves the Bluetooth Binder service on the platform side. Each client query is forwarded to the
 * current BluetoothAdapter. One shared connectionListener relays the adapter's connection-state
 * events to every ConnectionStateCallback held in callbacks. The listener is attached lazily: when
 * the first client registers while an adapter is present, or in setAdapter if clients are already
 * waiting. It is detached when the last client unregisters, and listenerRegistered records which
 * of these states holds. The flag only changes under the callbacks lock, so registration,
 * unregistration and adapter swaps cannot interleave their updates to it.
 */
package com.tencent.tai.pal.bluetooth;

import android.os.IBinder;
import android.os.RemoteException;

import com.tencent.tai.pal.service.BaseAdapter;
import com.tencent.tai.pal.service.BinderProvider;
import com.tencent.tai.pal.service.CallbackList;

/**
 * Forwards calls to the BluetoothAdapter and fans connection changes out to every registered
 * client. Without an adapter, int queries return -1 and strings null.
 */
public class BluetoothServiceImpl extends BluetoothService.BluetoothServiceStub implements BinderProvider {

    private BluetoothAdapter adapter;
    /**
     * Holds the client callbacks and also serves as the lock for listenerRegistered; its
     * registered count decides whether the adapter listener should be attached.
     */
    private final CallbackList<ConnectionStateCallback> callbacks = new CallbackList<>();
    /**
     * Guarded by callbacks. True while connectionListener is registered with the adapter.
     */
    private boolean listenerRegistered = false;

    /**
     * A single listener instance is reused so the very same reference can later be unregistered
     * from the adapter it was registered with.
     */
    private BluetoothAdapter.OnDeviceConnectionStateChangeListener connectionListener =
            new BluetoothAdapter.OnDeviceConnectionStateChangeListener() {
                @Override
                public void onDeviceConnectionStateChange(int newState, String address, String name) {
                    // Each registered client receives the same state, address and name that the
                    // adapter reported.
                    callbacks.sendToAll(new CallbackList.Event<ConnectionStateCallback>() {
                        @Override
                        public void send(ConnectionStateCallback callback) throws RemoteException {
                            callback.onDeviceConnectionStateChange(newState, address, name);
                        }
                    });
                }
            };

    @Override
    public IBinder getBinder() {
        // The service object is itself the Binder handed out to clients.
        return this;
    }

    @Override
    public void registerConnectionCallback(ConnectionStateCallback callback) throws RemoteException {
        synchronized (callbacks) {
            callbacks.register(callback);
            // Only the first registration made while an adapter exists attaches the listener;
            // later ones find listenerRegistered already true. Without an adapter the client is
            // still stored, and setAdapter attaches the listener later.
            if (callbacks.getRegisteredCallbackCount() > 0 && !listenerRegistered && adapter != null) {
                adapter.registerOnDeviceConnectionStateChange(connectionListener);
                listenerRegistered = true;
            }
        }
    }

    @Override
    public void unregisterConnectionCallback(ConnectionStateCallback callback) throws RemoteException {
        synchronized (callbacks) {
            callbacks.unregister(callback);
            // Detaches only when the count reaches zero: with two clients registered, one
            // unregister leaves a count of 1 and the listener stays.
            if (callbacks.getRegisteredCallbackCount() == 0 && listenerRegistered && adapter != null) {
                adapter.unregisterOnDeviceConnectionStateChange(connectionListener);
                listenerRegistered = false;
            }
        }
    }

    @Override
    public int enableBluetooth(boolean enable) throws RemoteException {
        // -1 means no adapter has been set yet; otherwise the adapter's own result passes through
        // unchanged.
        return adapter == null ? -1 : adapter.enableBluetooth(enable);
    }

    @Override
    public int getConnectionState() throws RemoteException {
        return adapter == null ? -1 : adapter.getConnectionState();
    }

    @Override
    public String getDeviceName() throws RemoteException {
        return adapter == null ? null : adapter.getDeviceName();
    }

    @Override
    public String getDeviceMac() throws RemoteException {
        return adapter == null ? null : adapter.getDeviceMac();
    }

    /**
     * Adapters of any other type are ignored. Clients that registered before the adapter arrived
     * get the listener attached here.
     */
    public void setAdapter(BaseAdapter adapter) {
        if (adapter instanceof BluetoothAdapter) {
            BluetoothAdapter previous = this.adapter;
            this.adapter = (BluetoothAdapter) adapter;
            synchronized (callbacks) {
                // Moves the listener off the old adapter so that events from it no longer reach
                // clients.
                if (listenerRegistered && previous != null) {
                    previous.unregisterOnDeviceConnectionStateChange(connectionListener);
                }
                // Recomputed from the current count rather than carried over, so a swap with no
                // clients leaves the new adapter without the listener.
                listenerRegistered = callbacks.getRegisteredCallbackCount() > 0;
                if (listenerRegistered) {
                    this.adapter.registerOnDeviceConnectionStateChange(connectionListener);
                }
            }
        }
    }
}
