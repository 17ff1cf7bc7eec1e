/*
 * Relays cabin key events from a bound remote input service to one settable listener and a list of
 * registered handlers. A single Binder callback stub is registered with the service only while at
 * least one subscriber exists, and updateRegistration makes that decision under the lock whenever
 * the listener, the handler list or the connection changes. When the service asks for a key
 * filter, buildKeyFilter merges the binding keys of every subscriber. Incoming key and long-press
 * events are fanned out listener first, then handlers in list order. All shared state, including
 * the registration flag, is guarded by the lock object.
 */
package com.tencent.tai.pal.client.cs.proxy;

import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.tencent.tai.pal.client.PALCabinKeyInputManager;
import com.tencent.tai.pal.client.cs.BaseServiceProxy;
import com.tencent.tai.pal.input.CabinKeyEvent;
import com.tencent.tai.pal.input.CabinKeyInputApi;
import com.tencent.tai.pal.input.KeyFilter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

final class CabinKeyInputManagerImpl extends BaseServiceProxy implements PALCabinKeyInputManager {

    /**
     * Remote interface for the current connection; it is null before a connection and after a
     * disconnect, and updateRegistration uses that to skip registering.
     */
    private CabinKeyInputApi service = null;
    /**
     * Guards service, listener, changes to the handler list and callbackRegistered, and is also
     * held for the whole of event dispatch and filter collection.
     */
    private final Object lock = new Object();

    /**
     * Single listener set through setCabinKeyEventListener; a new call replaces the previous one,
     * and setting null removes it as a subscriber.
     */
    private PALCabinKeyInputManager.CabinKeyEventHandler listener = null;
    /**
     * Copy-on-write, so dispatch and filter building iterate a snapshot even if a handler is added
     * or removed meanwhile; the contains checks on add keep entries unique.
     */
    private List<PALCabinKeyInputManager.CabinKeyEventHandler> handlers = new CopyOnWriteArrayList<>();
    /**
     * True only while callback is registered with the current service; it is reset on every
     * connect and disconnect because a new binder carries no registration.
     */
    private boolean callbackRegistered = false;

    CabinKeyInputManagerImpl(Context context) {
        super(context, "com.tencent.tai.pal.INPUT", null);
    }

    @Override
    protected void onBinderConnected(IBinder binder) {
        synchronized (lock) {
            service = CabinKeyInputApi.Stub.asInterface(binder);
            // A fresh binder has no registration, so the flag is cleared before updateRegistration
            // re-registers for any subscribers that were added while disconnected.
            callbackRegistered = false;
            updateRegistration();
        }
    }

    @Override
    protected void onBinderDisconnected() {
        synchronized (lock) {
            service = null;
            // Clearing the flag together with service keeps the invariant that callbackRegistered
            // is never true while service is null.
            callbackRegistered = false;
        }
    }

    /**
     * Stub the remote service calls into; each method unwraps the event into primitives, and the
     * dispatch methods build a new CabinKeyEvent for each recipient.
     */
    private com.tencent.tai.pal.input.CabinKeyEventHandler.Stub callback = new com.tencent.tai.pal.input.CabinKeyEventHandler.Stub() {

        @Override
        public KeyFilter getKeyFilter() throws RemoteException {
            return buildKeyFilter();
        }

        @Override
        public void onKeyEvent(CabinKeyEvent event) throws RemoteException {
            dispatchKeyEvent(event.getSource(), event.getAction(), event.getKeyCode(), event.getDownTime(), event.getEventTime());
        }

        @Override
        public void onKeyLongPressEvent(CabinKeyEvent cabinKeyEvent) throws RemoteException {
            dispatchKeyLongPressEvent(cabinKeyEvent.getSource(), cabinKeyEvent.getAction(), cabinKeyEvent.getKeyCode(), cabinKeyEvent.getDownTime(), cabinKeyEvent.getEventTime());
        }

    };

    /**
     * Builds the union of all subscribers' binding keys, for example listener keys [3, 5] and
     * handler keys [5, 7] give a filter holding 3, 5 and 7, each once. Null filters, null key
     * lists and null handlers are skipped, and the order of addFilter calls follows HashMap
     * iteration, not subscriber order.
     */
    private KeyFilter buildKeyFilter() {
        Map<Integer, Integer> filterMap = new HashMap<>();
        synchronized (lock) {
            if (listener != null) {
                KeyFilter filter = listener.getKeyFilter();
                if (filter != null) {
                    List<Integer> bindingKeys = filter.getBindingKeys();
                    if (bindingKeys != null) {
                        for (int key : bindingKeys) {
                            // The map is used only as a set, so a key bound by several subscribers
                            // collapses to one entry.
                            if (!filterMap.containsKey(key)) {
                                filterMap.put(key, key);
                            }
                        }
                    }
                }
            }

            for (PALCabinKeyInputManager.CabinKeyEventHandler handler : handlers) {
                if (handler == null) {
                    continue;
                }
                KeyFilter filter = handler.getKeyFilter();
                if (filter != null) {
                    List<Integer> bindingKeys = filter.getBindingKeys();
                    if (bindingKeys != null) {
                        for (int key : bindingKeys) {
                            if (!filterMap.containsKey(key)) {
                                filterMap.put(key, key);
                            }
                        }
                    }
                }
            }
        }

        // Filled outside the lock from the collected keys; with no subscribers or no keys, a
        // KeyFilter with nothing added is returned.
        KeyFilter filter = new KeyFilter();
        for (int key : filterMap.keySet()) {
            filter.addFilter(key);
        }
        return filter;
    }

    /**
     * Holding the lock for the whole fan-out makes subscriber changes wait until every recipient
     * has been called; each recipient receives its own CabinKeyEvent instance.
     */
    private void dispatchKeyEvent(int source, int action, int keyCode, long downTime,
                                  long eventTime) {
        synchronized (lock) {
            Log.d("PAL_SDK", "CabinKeyInputManagerImpl.dispatchKeyEvent source=" + source
                    + " action=" + action + " keyCode=" + keyCode + " downTime=" + downTime
                    + " eventTime=" + eventTime + " mListener=" + listener
                    + " mCabinKeyEventHandlers.size()=" + handlers.size());
            if (listener != null) {
                listener.onKeyEvent(new CabinKeyEvent(source, action, keyCode, downTime, eventTime));
            }

            for (PALCabinKeyInputManager.CabinKeyEventHandler handler : handlers) {
                handler.onKeyEvent(new CabinKeyEvent(source, action, keyCode, downTime, eventTime));
            }
        }
    }

    /**
     * Same locking and order as dispatchKeyEvent, but each recipient's onKeyLongPressEvent is
     * called.
     */
    private void dispatchKeyLongPressEvent(int source, int action, int keyCode, long downTime, long eventTime) {
        synchronized (lock) {
            Log.d("PAL_SDK", "CabinKeyInputManagerImpl.dispatchKeyLongPressEvent source=" + source
                    + " action=" + action + " keyCode=" + keyCode + " downTime=" + downTime
                    + " eventTime=" + eventTime + " mListener=" + listener
                    + " mCabinKeyEventHandlers.size()=" + handlers.size());
            if (listener != null) {
                listener.onKeyLongPressEvent(new CabinKeyEvent(source, action, keyCode, downTime, eventTime));
            }

            for (PALCabinKeyInputManager.CabinKeyEventHandler handler : handlers) {
                handler.onKeyLongPressEvent(new CabinKeyEvent(source, action, keyCode, downTime, eventTime));
            }
        }
    }

    /**
     * Must be called holding the lock. It registers when the first subscriber appears and
     * unregisters when the last one leaves. On RemoteException the flag stays unchanged, so the
     * next subscriber change retries. Without a service nothing is registered, and
     * onBinderConnected registers once the binder connects.
     */
    private void updateRegistration() {
        if (!callbackRegistered) {
            // Registers only when connected and at least one subscriber exists; a handler added
            // before connecting leaves the flag false, and onBinderConnected registers later.
            if (service != null && (listener != null || handlers.size() > 0)) {
                try {
                    service.registerCallback(callback);
                    callbackRegistered = true;
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // service is non-null in this branch, because the flag is cleared every time service
            // is set to null.
            if (listener == null && handlers.size() == 0) {
                try {
                    service.unregisterCallback(callback);
                    callbackRegistered = false;
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void setCabinKeyEventListener(CabinKeyEventHandler listener) {
        synchronized (lock) {
            // Passing null clears the listener and unregisters the callback if no handlers remain.
            this.listener = listener;
            updateRegistration();
        }
    }

    @Override
    public void registerCabinKeyEventHandler(CabinKeyEventHandler handler) {
        Log.d("PAL_SDK", "CabinKeyInputManagerImpl.registerCabinKeyEventHandler handler="
                + handler);
        // The unlocked check avoids taking the lock for an already registered handler, and the
        // repeat under the lock stops two concurrent calls from adding it twice.
        if (!handlers.contains(handler)) {
            synchronized (lock) {
                if (!handlers.contains(handler)) {
                    if (handlers.add(handler)) {
                        updateRegistration();
                    }
                }
            }
        }
    }

    @Override
    public void unregisterCabinKeyEventHandler(CabinKeyEventHandler handler) {
        Log.d("PAL_SDK", "CabinKeyInputManagerImpl.unregisterCabinKeyEventHandler handler="
                + handler);
        synchronized (lock) {
            // updateRegistration runs only if the handler was actually present, so removing an
            // unknown handler changes nothing.
            if (handlers.remove(handler)) {
                updateRegistration();
            }
        }
    }

}
