/*
 * Forwards Bundle requests to a remote extensible service and fans out messages the service pushes
 * back to registered listeners. One callback stub is registered with the service when the first
 * listener arrives, or on connect if listeners already exist. It is unregistered when the last
 * listener leaves or the binder disconnects. The lock serializes listener additions and removals
 * with these registration decisions.
 */
package com.tencent.tai.pal.client.cs.proxy;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.tencent.tai.pal.client.PALExtensibleManager;
import com.tencent.tai.pal.client.cs.BaseServiceProxy;
import com.tencent.tai.pal.extensible.ExtensibleApi;
import com.tencent.tai.pal.extensible.ExtensibleCallback;

import java.util.concurrent.CopyOnWriteArrayList;

final class ExtensibleManagerImpl extends BaseServiceProxy implements PALExtensibleManager {
    private ExtensibleApi service;
    private final Object lock = new Object();
    /**
     * Copy-on-write so onExtensibleMsg can iterate while listeners are added or removed.
     */
    private CopyOnWriteArrayList<ExtensibleListener> listeners = new CopyOnWriteArrayList<>();

    ExtensibleManagerImpl(Context context) {
        super(context, "com.tencent.tai.pal.EXTENSIBLE", null);
    }

    private ExtensibleCallback callback = new ExtensibleCallback.Stub() {
        @Override
        public void onExtensibleMsg(Bundle msg) throws RemoteException {
            // Every non-null listener receives the same Bundle instance, in registration order.
            for (ExtensibleListener listener : listeners) {
                if (listener != null) {
                    listener.onExtensibleMsg(msg);
                }
            }
        }
    };

    /**
     * Does nothing without a service, and onBinderConnected registers later if listeners exist; a
     * RemoteException is logged and swallowed.
     */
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
        service = ExtensibleApi.Stub.asInterface(binder);
        if (listeners != null && listeners.size() > 0) {
            registerCallback();
        }
    }

    @Override
    protected void onBinderDisconnected() {
        unregisterCallback();
        service = null;
    }

    @Override
    public Bundle callExtensibleApi(Bundle msg) {
        ensureServiceConnected();
        try {
            // Returns whatever Bundle the service returns, or null when the remote call throws
            // RemoteException.
            return service.callExtensibleApi(msg);
        } catch (RemoteException e) {
            Log.e("PAL_SDK", "exception caught", e);
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void registerExtensibleListener(ExtensibleListener listener) {
        if (!listeners.contains(listener)) {
            synchronized (lock) {
                if (!listeners.contains(listener)) {
                    if (listeners.add(listener)) {
                        // Only the change from zero to one listener registers the callback; later
                        // listeners share it.
                        if (listeners.size() == 1) {
                            registerCallback();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void unregisterExtensibleListener(ExtensibleListener listener) {
        synchronized (lock) {
            if (listeners.remove(listener)) {
                // The callback is unregistered only when the last listener is removed, and
                // removing an absent listener does nothing.
                if (listeners.size() == 0) {
                    unregisterCallback();
                }
            }
        }
    }
}
