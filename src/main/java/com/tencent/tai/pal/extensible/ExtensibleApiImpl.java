/*
 * Server side of the extensible Binder service, built the same way as the Bluetooth service.
 * callExtensibleApi goes straight to the current ExtensibleAdapter. One shared msgListener relays
 * the adapter's messages to every registered ExtensibleCallback. The listener is attached when the
 * first client registers while an adapter is present, or in setAdapter if clients are already
 * waiting, and removed when the last client unregisters. listenerRegistered records which state
 * holds and changes only under the callbacks lock.
 */
package com.tencent.tai.pal.extensible;

import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.tencent.tai.pal.service.BaseAdapter;
import com.tencent.tai.pal.service.BinderProvider;
import com.tencent.tai.pal.service.CallbackList;

/**
 * Forwards extensible calls to the ExtensibleAdapter and its messages to every registered client.
 */
public class ExtensibleApiImpl extends ExtensibleApi.Stub implements BinderProvider {

    private ExtensibleAdapter adapter;
    /**
     * Registered client callbacks; this object is also the monitor that guards listenerRegistered.
     */
    private final CallbackList<ExtensibleCallback> callbacks = new CallbackList<>();
    /**
     * Guarded by callbacks. True while msgListener is registered with the adapter.
     */
    private boolean listenerRegistered = false;

    /**
     * Kept as one instance so the same reference can be unregistered from the adapter later.
     */
    private ExtensibleAdapter.OnExtensibleMsgListener msgListener = new ExtensibleAdapter.OnExtensibleMsgListener() {
        @Override
        public void onExtensibleMsg(Bundle msg) {
            // The same Bundle object is delivered to every registered client.
            callbacks.sendToAll(new CallbackList.Event<ExtensibleCallback>() {
                @Override
                public void send(ExtensibleCallback callback) throws RemoteException {
                    callback.onExtensibleMsg(msg);
                }
            });
        }
    };

    @Override
    public IBinder getBinder() {
        return this;
    }

    @Override
    public void registerCallback(ExtensibleCallback callback) throws RemoteException {
        synchronized (callbacks) {
            callbacks.register(callback);
            // For example, the first client registering with an adapter set brings the count to 1
            // with the flag false, so the listener is attached; a second client finds the flag
            // true and skips this.
            if (callbacks.getRegisteredCallbackCount() > 0 && !listenerRegistered && adapter != null) {
                adapter.registerOnExtensibleMsgListener(msgListener);
                listenerRegistered = true;
            }
        }
    }

    @Override
    public void unregisterCallback(ExtensibleCallback callback) throws RemoteException {
        synchronized (callbacks) {
            callbacks.unregister(callback);
            // Detaches only at zero: if one client remains after an unregister, the adapter keeps
            // the listener.
            if (callbacks.getRegisteredCallbackCount() == 0 && listenerRegistered && adapter != null) {
                adapter.unregisterOnExtensibleMsgListener(msgListener);
                listenerRegistered = false;
            }
        }
    }

    /**
     * Returns null without an adapter.
     */
    @Override
    public Bundle callExtensibleApi(Bundle msg) throws RemoteException {
        return adapter == null ? null : adapter.callExtensibleApi(msg);
    }

    /**
     * Adapters of any other type are ignored. Clients that registered before the adapter arrived
     * get the listener attached here.
     */
    public void setAdapter(BaseAdapter adapter) {
        if (adapter instanceof ExtensibleAdapter) {
            ExtensibleAdapter previous = this.adapter;
            this.adapter = (ExtensibleAdapter) adapter;
            synchronized (callbacks) {
                if (listenerRegistered && previous != null) {
                    previous.unregisterOnExtensibleMsgListener(msgListener);
                }
                // With no clients, the new adapter is left without the listener and the flag
                // becomes false.
                listenerRegistered = callbacks.getRegisteredCallbackCount() > 0;
                if (listenerRegistered) {
                    this.adapter.registerOnExtensibleMsgListener(msgListener);
                }
            }
        }
    }
}
