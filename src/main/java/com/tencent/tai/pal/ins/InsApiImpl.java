/*
 * Forwards inertial readings from the platform adapter to every client registered over Binder.
 * insListener is attached to the adapter only while at least one client is registered, and
 * listenerRegistered tracks this; that flag changes only under the callbacks lock. Each reading
 * becomes an Event whose send calls the matching notify method on a client, with no filtering.
 * setAdapter may run before or after clients register, and it moves the listener from the old
 * adapter to the new one.
 */
package com.tencent.tai.pal.ins;

import android.os.IBinder;
import android.os.RemoteException;

import com.tencent.tai.pal.service.BaseAdapter;
import com.tencent.tai.pal.service.BinderProvider;
import com.tencent.tai.pal.service.CallbackList;

/**
 * Fans the InsAdapter's speed, gyroscope and accelerometer updates out to every registered client.
 */
public class InsApiImpl extends InsApi.Stub implements BinderProvider {

    private InsAdapter adapter;
    private final CallbackList<InsInfoListener> callbacks = new CallbackList<>();
    /**
     * Guarded by callbacks. True while insListener is registered with the adapter.
     */
    private boolean listenerRegistered = false;

    private InsAdapter.OnInsInfoChangeListener insListener = new InsAdapter.OnInsInfoChangeListener() {
        @Override
        public void onSpeedChanged(float speed, int status, long time) {
            callbacks.sendToAll(new CallbackList.Event<InsInfoListener>() {
                @Override
                public void send(InsInfoListener callback) throws RemoteException {
                    // The reading is captured from the enclosing call and passed unchanged, so
                    // every client gets the same speed, status and time.
                    callback.notifySpeedChanged(speed, status, time);
                }
            });
        }

        @Override
        public void onGyroscopeInfoChanged(float x, float y, float z, float radians, int status, long time) {
            callbacks.sendToAll(new CallbackList.Event<InsInfoListener>() {
                @Override
                public void send(InsInfoListener callback) throws RemoteException {
                    callback.notifyGyroscopeInfoChanged(x, y, z, radians, status, time);
                }
            });
        }

        @Override
        public void onAccelerometerInfoChanged(float x, float y, float z, int status, long time) {
            callbacks.sendToAll(new CallbackList.Event<InsInfoListener>() {
                @Override
                public void send(InsInfoListener callback) throws RemoteException {
                    callback.notifyAccelerometerInfoChanged(x, y, z, status, time);
                }
            });
        }
    };

    @Override
    public IBinder getBinder() {
        return this;
    }

    @Override
    public void registerInsInfoListener(InsInfoListener listener) throws RemoteException {
        synchronized (callbacks) {
            callbacks.register(listener);
            // Attaches insListener when the first client arrives. With no adapter yet, the client
            // is only recorded, and setAdapter attaches the listener later.
            if (callbacks.getRegisteredCallbackCount() > 0 && !listenerRegistered && adapter != null) {
                adapter.registerOnInsInfoChangeListener(insListener);
                listenerRegistered = true;
            }
        }
    }

    @Override
    public void unregisterInsInfoListener(InsInfoListener listener) throws RemoteException {
        synchronized (callbacks) {
            callbacks.unregister(listener);
            // Detaches only when the last client leaves; any remaining clients keep receiving
            // updates.
            if (callbacks.getRegisteredCallbackCount() == 0 && listenerRegistered && adapter != null) {
                adapter.unregisterOnInsInfoChangeListener(insListener);
                listenerRegistered = false;
            }
        }
    }

    /**
     * Adapters of any other type are ignored. Clients that registered before the adapter arrived
     * get the listener attached here.
     */
    public void setAdapter(BaseAdapter adapter) {
        if (adapter instanceof InsAdapter) {
            // Keeps the old adapter so insListener can be removed from it before being registered
            // with the new one.
            InsAdapter previous = this.adapter;
            this.adapter = (InsAdapter) adapter;
            synchronized (callbacks) {
                if (listenerRegistered && previous != null) {
                    previous.unregisterOnInsInfoChangeListener(insListener);
                }
                // Set from the current count. For example, 2 clients give true and attach the
                // listener to the new adapter, while 0 clients give false and leave it unattached.
                listenerRegistered = callbacks.getRegisteredCallbackCount() > 0;
                if (listenerRegistered) {
                    this.adapter.registerOnInsInfoChangeListener(insListener);
                }
            }
        }
    }
}
