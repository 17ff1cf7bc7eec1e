/*
 * Broadcasts one event to every registered Binder client in turn.
 */
package com.tencent.tai.pal.service;

import android.os.IInterface;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.util.Log;

/**
 * The remote clients of one callback type. It is also the lock of its registrations; broadcasts
 * take a lock of their own, so a client that a broadcast is calling can still register or
 * unregister.
 */
public class CallbackList<T extends IInterface> extends RemoteCallbackList<T> {

    private final Object broadcastLock = new Object();

    public interface Event<T> {
        void send(T callback) throws RemoteException;
    }

    /**
     * Sends the event to every client; a failing client is logged and skipped.
     */
    public void sendToAll(Event<T> event) {
        // RemoteCallbackList allows only one broadcast at a time, so concurrent sendToAll calls
        // wait on broadcastLock instead of failing in beginBroadcast.
        synchronized (broadcastLock) {
            // N counts the clients in the snapshot taken here; a client that registers during the
            // loop is reached on the next broadcast.
            final int N = beginBroadcast();
            for (int i = 0; i < N; i++) {
                try {
                    event.send(getBroadcastItem(i));
                } catch (Exception e) {
                    Log.e("PAL_SDK", "exception caught", e);
                }
            }
            finishBroadcast();
        }
    }
}
