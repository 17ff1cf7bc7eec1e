/*
 * Forwards power queries to a remote power service and relays low-power-level notifications to
 * registered listeners. A single callback stub is registered with the service when the first
 * listener is added, or on connect when listeners are present. It is unregistered when the last
 * listener leaves or the binder disconnects. Power info arrives from the service as a JSON string
 * and is converted by PowerInfo.fromJson, and remote failures are logged and mapped to fallback
 * values.
 */
package com.tencent.tai.pal.client.cs.proxy;

import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.tai.pal.client.PALPowerManager;
import com.tencent.tai.pal.client.cs.BaseServiceProxy;
import com.tencent.tai.pal.power.PowerApiAidl;
import com.tencent.tai.pal.power.PowerInfo;
import com.tencent.tai.pal.power.PowerLevelListenerAidl;

import java.util.concurrent.CopyOnWriteArrayList;

final class PowerManagerImpl extends BaseServiceProxy implements PALPowerManager {

    private PowerApiAidl service;
    private final Object lock = new Object();
    /**
     * Copy-on-write so onPowerLevelLow iterates a snapshot while listeners change.
     */
    private CopyOnWriteArrayList<PowerLevelLowListener> listeners = new CopyOnWriteArrayList<>();

    PowerManagerImpl(Context context) {
        super(context, "com.tencent.tai.pal.POWER", null);
    }

    @Override
    public void registerPowerLevelLowListener(PowerLevelLowListener listener) {
        // Null listeners are ignored; the unlocked check avoids locking for duplicates and is
        // repeated under the lock for concurrent calls.
        if (listener != null && !listeners.contains(listener)) {
            synchronized (lock) {
                if (!listeners.contains(listener)) {
                    if (listeners.add(listener)) {
                        // Size 1 after the add marks the first listener, the only case that
                        // registers the shared callback.
                        if (listeners.size() == 1) {
                            registerCallback();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void unregisterPowerLevelLowListener(PowerLevelLowListener listener) {
        // Unknown listeners return without taking the lock; the remove under the lock decides
        // whether unregistration happens.
        if (listeners.contains(listener)) {
            synchronized (lock) {
                if (listeners.remove(listener)) {
                    if (listeners.size() == 0) {
                        unregisterCallback();
                    }
                }
            }
        }
    }

    private PowerLevelListenerAidl.Stub callback = new PowerLevelListenerAidl.Stub() {

        @Override
        public void onPowerLevelLow(int battery) throws RemoteException {
            // Each non-null listener receives the same battery value, in registration order.
            for (PowerLevelLowListener listener : listeners) {
                if (listener != null) {
                    listener.onPowerLevelLow(battery);
                }
            }
        }
    };

    private void registerCallback() {
        try {
            if (service != null) {
                service.registerCallback(callback);
            }
        } catch (RemoteException e) {
            Log.e("PAL_SDK", "exception caught", e);
            e.printStackTrace();
        }
    }

    private void unregisterCallback() {
        try {
            if (service != null) {
                service.unregisterCallback(callback);
            }
        } catch (RemoteException e) {
            Log.e("PAL_SDK", "exception caught", e);
            e.printStackTrace();
        }
    }

    @Override
    protected void onBinderConnected(IBinder binder) {
        service = PowerApiAidl.Stub.asInterface(binder);
        // Registers for listeners that were added while no service was connected.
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

    @Override
    public int getPowerType() {
        ensureServiceConnected();
        try {
            return service.getPowerType();
        } catch (RemoteException e) {
            Log.e("PAL_SDK", "exception caught", e);
            e.printStackTrace();
        }
        // Reached only after a RemoteException, so 0 is the fallback power type.
        return 0;
    }

    @Override
    public PowerInfo getPowerInfo() {
        ensureServiceConnected();
        String json = null;
        try {
            json = service.getPowerInfo();
        } catch (RemoteException e) {
            Log.e("PAL_SDK", "exception caught", e);
            e.printStackTrace();
        }
        // A failed call leaves json null, and a null or empty string returns null without parsing.
        if (TextUtils.isEmpty(json)) return null;
        return PowerInfo.fromJson(json);
    }

    @Override
    public int getPowerLevelAfterDriving(int distance) {
        ensureServiceConnected();
        try {
            return service.getPowerLevelAfterDriving(distance);
        } catch (RemoteException e) {
            Log.e("PAL_SDK", "exception caught", e);
            e.printStackTrace();
            // -1 signals that the remote call failed.
            return -1;
        }
    }
}
