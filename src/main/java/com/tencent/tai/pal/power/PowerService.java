/*
 * Service side of PowerApiAidl: it forwards queries to a PowerAdapter and fans low-power reports
 * out to remote clients. Client callbacks live in a RemoteCallbackList. The service subscribes its
 * one adapter listener when a callback is registered, drops it when an unregister empties the
 * list, and moves it to the new adapter when setAdapter swaps adapters. Changes to the list and to
 * listenerRegistered happen under the callbacks lock. Until an adapter is set, queries return
 * fixed defaults.
 */
package com.tencent.tai.pal.power;

import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.util.Log;

import com.tencent.tai.pal.service.BaseAdapter;
import com.tencent.tai.pal.service.BinderProvider;

public class PowerService extends PowerApiAidl.Stub implements BinderProvider {

    private PowerAdapter powerAdapter;

    /**
     * Entries are keyed by the callback's binder, so registering the same binder twice adds no
     * second entry, and the list drops entries whose process has died.
     */
    private final RemoteCallbackList<PowerLevelListenerAidl> callbacks = new RemoteCallbackList<>();

    /**
     * True while powerLevelLowListener is subscribed on powerAdapter; guarded by the callbacks
     * lock.
     */
    private boolean listenerRegistered = false;

    /**
     * A single instance for the service's lifetime, so the same reference can later be
     * unregistered.
     */
    private PowerAdapter.OnPowerLevelLowListener powerLevelLowListener = new PowerAdapter.OnPowerLevelLowListener() {
        @Override
        public void onPowerLevelLowListener(int powerLevel) {
            notifyPowerLevelLow(powerLevel);
        }
    };

    @Override
    public IBinder getBinder() {
        return this;
    }

    @Override
    public void registerCallback(PowerLevelListenerAidl callback) throws RemoteException {
        Log.d("PAL_SDK", "PowerService:registerCallback callback: " + callback);
        synchronized (callbacks) {
            callbacks.register(callback);
            // Subscribes once, on the first callback; if no adapter is set yet, setAdapter
            // subscribes later.
            if (callbacks.getRegisteredCallbackCount() > 0 && !listenerRegistered && powerAdapter != null) {
                powerAdapter.registerOnPowerLevelLowListener(powerLevelLowListener);
                listenerRegistered = true;
            }
        }
    }

    @Override
    public void unregisterCallback(PowerLevelListenerAidl callback) throws RemoteException {
        Log.d("PAL_SDK", "PowerService:unregisterCallback callback: " + callback);
        synchronized (callbacks) {
            callbacks.unregister(callback);
            // Unsubscribes when the list becomes empty, so the adapter stops reporting while no
            // client listens.
            if (callbacks.getRegisteredCallbackCount() == 0 && listenerRegistered && powerAdapter != null) {
                powerAdapter.unregisterOnPowerLevelLowListener(powerLevelLowListener);
                listenerRegistered = false;
            }
        }
    }

    @Override
    public int getPowerType() throws RemoteException {
        if (powerAdapter == null) {
            // Without an adapter the type is reported as unknown instead of failing the call.
            return IPower.POWER_TYPE_UNKNOWN;
        }
        final int powerType = powerAdapter.getPowerType();
        Log.d("PAL_SDK", "PowerService:getPowerType result=" + powerType);
        return powerType;
    }

    @Override
    public String getPowerInfo() throws RemoteException {
        if (powerAdapter == null) {
            return null;
        }
        // Gson writes the SerializedName keys, which PowerInfo.fromJson reads back on the client.
        final String powerInfo =  PowerInfo.toJson(powerAdapter.getPowerInfo());
        Log.d("PAL_SDK", "PowerService:getPowerInfo json=" + powerInfo);
        return powerInfo;
    }

    @Override
    public int getPowerLevelAfterDriving(int mileageInMeter) throws RemoteException {
        if (powerAdapter == null) {
            // -1 marks the missing adapter and lies outside the POWER_LEVEL_* values 0 to 4.
            return -1;
        }
        final int powerLevel =  powerAdapter.getPowerLevelAfterDriving(mileageInMeter);
        Log.d("PAL_SDK", "PowerService:getPowerLevelAfterDriving powerLevel=" + powerLevel);
        return powerLevel;
    }

    public void notifyPowerLevelLow(int powerLevel) {
        Log.d("PAL_SDK", "PowerService:notifyPowerLevelLow powerLevel: " + powerLevel);
        synchronized (callbacks) {
            // beginBroadcast must be paired with finishBroadcast, and the list allows only one
            // broadcast at a time; holding the lock keeps other broadcasts, registers and
            // unregisters out until the loop ends.
            final int N = callbacks.beginBroadcast();
            for (int i = 0; i < N; i++) {
                // A failure in one client is logged and skipped, so the remaining clients still
                // get the level.
                try {
                    callbacks.getBroadcastItem(i).onPowerLevelLow(powerLevel);
                } catch (Exception e) {
                    Log.e("PAL_SDK", "exception caught", e);
                    e.printStackTrace();
                }
            }
            callbacks.finishBroadcast();
        }
    }

    /**
     * Adapters of any other type are ignored, and the current one is kept.
     */
    public void setAdapter(BaseAdapter adapter) {
        if (adapter instanceof PowerAdapter) {
            PowerAdapter previous = this.powerAdapter;
            this.powerAdapter = (PowerAdapter)adapter;
            synchronized (callbacks) {
                // Detaches from the previous adapter first, so it stops calling into this service.
                if (listenerRegistered && previous != null) {
                    previous.unregisterOnPowerLevelLowListener(powerLevelLowListener);
                }
                // Subscribes on the new adapter if clients are waiting. For example, a
                // registerCallback made with no adapter leaves listenerRegistered false; the first
                // setAdapter then subscribes and sets it true.
                if (callbacks.getRegisteredCallbackCount() > 0) {
                    listenerRegistered = true;
                    powerAdapter.registerOnPowerLevelLowListener(powerLevelLowListener);
                } else {
                    listenerRegistered = false;
                }
            }
        }
    }
}
