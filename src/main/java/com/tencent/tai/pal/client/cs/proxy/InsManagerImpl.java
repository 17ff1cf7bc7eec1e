/*
 * Relays speed, gyroscope and accelerometer updates from a remote service to registered
 * InsInfoListener objects. A single callback stub is registered with the service for the first
 * listener, or on connect when listeners exist. It is unregistered on the last removal or on
 * disconnect, and the lock keeps each list change together with its registration decision. Each
 * notify method passes its arguments unchanged to every non-null listener in registration order.
 */
package com.tencent.tai.pal.client.cs.proxy;

import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.tencent.tai.pal.client.PALInsManager;
import com.tencent.tai.pal.client.cs.BaseServiceProxy;
import com.tencent.tai.pal.ins.InsApi;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

final class InsManagerImpl extends BaseServiceProxy implements PALInsManager {

    private InsApi service;
    private final Object lock = new Object();
    /**
     * Copy-on-write list so the Binder callbacks iterate a snapshot while listeners change.
     */
    private List<InsInfoListener> listeners = new CopyOnWriteArrayList<>();

    InsManagerImpl(Context context) {
        super(context, "com.tencent.tai.pal.INS", null);
    }

    @Override
    public void registerInsInfoListener(InsInfoListener listener) {
        // The unlocked check skips the lock for listeners already present, and the repeat under
        // the lock prevents a double add from concurrent callers.
        if (!listeners.contains(listener)) {
            synchronized (lock) {
                if (!listeners.contains(listener)) {
                    if (listeners.add(listener)) {
                        // A size of 1 after a successful add means this is the first listener, so
                        // the shared callback is registered only once.
                        if (listeners.size() == 1) {
                            registerCallback();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void unregisterInsInfoListener(InsInfoListener listener) {
        synchronized (lock) {
            if (listeners.remove(listener)) {
                // An empty list after removal ends the remote subscription; removing an absent
                // listener does nothing.
                if (listeners.size() == 0) {
                    unregisterCallback();
                }
            }
        }
    }

    /**
     * Stub handed to the service; it maps each notify call onto the matching listener method
     * without changing any value.
     */
    private com.tencent.tai.pal.ins.InsInfoListener.Stub callback = new com.tencent.tai.pal.ins.InsInfoListener.Stub() {

        @Override
        public void notifySpeedChanged(float speed, int status, long time) throws RemoteException {
            for (InsInfoListener listener : listeners) {
                if (listener != null) {
                    listener.onSpeedChanged(speed, status, time);
                }
            }
        }

        @Override
        public void notifyGyroscopeInfoChanged(float x, float y, float z, float radians, int status, long time) throws RemoteException {
            for (InsInfoListener listener : listeners) {
                if (listener != null) {
                    listener.onGyroscopeInfoChanged(x, y, z, radians, status, time);
                }
            }
        }

        @Override
        public void notifyAccelerometerInfoChanged(float x, float y, float z, int status, long time) throws RemoteException {
            for (InsInfoListener listener : listeners) {
                if (listener != null) {
                    listener.onAccelerometerInfoChanged(x, y, z, status, time);
                }
            }
        }

    };

    /**
     * No-op while disconnected; a RemoteException is logged and swallowed, and onBinderConnected
     * registers again on the next connect if listeners exist.
     */
    private void registerCallback() {
        try {
            if (service != null) {
                service.registerInsInfoListener(callback);
            }
        } catch (RemoteException e) {
            Log.e("PAL_SDK", "exception caught", e);
            e.printStackTrace();
        }
    }

    private void unregisterCallback() {
        try {
            if (service != null) {
                service.unregisterInsInfoListener(callback);
            }
        } catch (RemoteException e) {
            Log.e("PAL_SDK", "exception caught", e);
            e.printStackTrace();
        }
    }

    @Override
    protected void onBinderConnected(IBinder binder) {
        service = InsApi.Stub.asInterface(binder);
        // Listeners added before the binder connected were kept but never registered, so
        // registration happens here.
        if (listeners != null && listeners.size() > 0) {
            registerCallback();
        }
    }

    @Override
    protected void onBinderDisconnected() {
        // Unregisters before service is cleared, so the call still has a target.
        unregisterCallback();
        service = null;
    }
}
