/*
 * Connects the platform's key adapter to clients registered over Binder. The dispatcher is
 * attached to the adapter only while at least one handler is registered, and dispatcherRegistered
 * records whether it is attached; every change of that flag happens under the handlers lock. For
 * each event, every handler is asked for its KeyFilter, and the event is sent only when the filter
 * holds the event's key code. setAdapter may be called before or after clients register.
 */
package com.tencent.tai.pal.input;

import android.os.IBinder;
import android.os.RemoteException;

import com.tencent.tai.pal.service.BaseAdapter;
import com.tencent.tai.pal.service.BinderProvider;
import com.tencent.tai.pal.service.CallbackList;

/**
 * Takes key events from the CabinKeyAdapter and sends each one only to the clients whose
 * KeyFilter holds its key code.
 */
public class CabinKeyInputApiImpl extends CabinKeyInputApi.Stub implements BinderProvider {

    private CabinKeyAdapter adapter;
    private final CallbackList<CabinKeyEventHandler> handlers = new CallbackList<>();
    /**
     * Guarded by handlers. True while dispatcher is registered with the adapter.
     */
    private boolean dispatcherRegistered = false;

    private CabinKeyAdapter.CabinKeyEventDispatcher dispatcher = new CabinKeyAdapter.CabinKeyEventDispatcher() {
        @Override
        public void dispatchKeyEvent(final CabinKeyEvent event) {
            handlers.sendToAll(new CallbackList.Event<CabinKeyEventHandler>() {
                @Override
                public void send(CabinKeyEventHandler handler) throws RemoteException {
                    if (wants(handler, event)) {
                        handler.onKeyEvent(event);
                    }
                }
            });
        }

        @Override
        public void dispatchKeyLongPressEvent(final CabinKeyEvent event) {
            handlers.sendToAll(new CallbackList.Event<CabinKeyEventHandler>() {
                @Override
                public void send(CabinKeyEventHandler handler) throws RemoteException {
                    if (wants(handler, event)) {
                        handler.onKeyLongPressEvent(event);
                    }
                }
            });
        }
    };

    /**
     * Makes a two-way call to the client for every event, so the filter is fetched fresh each
     * time, and a null filter means no keys. Example: with a filter holding 3 and 7, key code 7
     * gives true and key code 5 gives false.
     */
    private static boolean wants(CabinKeyEventHandler handler, CabinKeyEvent event) throws RemoteException {
        KeyFilter filter = handler.getKeyFilter();
        return filter != null && filter.contains(event.getKeyCode());
    }

    @Override
    public IBinder getBinder() {
        return this;
    }

    @Override
    public void registerCallback(CabinKeyEventHandler handler) throws RemoteException {
        synchronized (handlers) {
            handlers.register(handler);
            // With the dispatcher already attached, or no adapter yet, only the handler is
            // recorded, and setAdapter attaches the dispatcher later.
            if (handlers.getRegisteredCallbackCount() > 0 && !dispatcherRegistered && adapter != null) {
                adapter.registerCabinKeyEventDispatcher(dispatcher);
                dispatcherRegistered = true;
            }
        }
    }

    @Override
    public void unregisterCallback(CabinKeyEventHandler handler) throws RemoteException {
        synchronized (handlers) {
            handlers.unregister(handler);
            // Detaches only when the last handler is gone; removing one of several handlers leaves
            // the dispatcher attached.
            if (handlers.getRegisteredCallbackCount() == 0 && dispatcherRegistered && adapter != null) {
                adapter.unregisterCabinKeyEventDispatcher(dispatcher);
                dispatcherRegistered = false;
            }
        }
    }

    /**
     * Adapters of any other type are ignored. Clients that registered before the adapter arrived
     * get the dispatcher attached here.
     */
    public void setAdapter(BaseAdapter adapter) {
        if (adapter instanceof CabinKeyAdapter) {
            // previous is read before the swap, so the dispatcher is removed from the old adapter
            // rather than the new one.
            CabinKeyAdapter previous = this.adapter;
            this.adapter = (CabinKeyAdapter) adapter;
            synchronized (handlers) {
                if (dispatcherRegistered && previous != null) {
                    previous.unregisterCabinKeyEventDispatcher(dispatcher);
                }
                // Recomputed from the current count, so the new adapter gets the dispatcher
                // exactly when handlers exist.
                dispatcherRegistered = handlers.getRegisteredCallbackCount() > 0;
                if (dispatcherRegistered) {
                    this.adapter.registerCabinKeyEventDispatcher(dispatcher);
                }
            }
        }
    }
}
