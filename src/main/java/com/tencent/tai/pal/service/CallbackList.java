package com.tencent.tai.pal.service;

import android.os.IInterface;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.util.Log;

/**
 * The remote clients of one callback type. It is also the lock of its registrations.
 */
public class CallbackList<T extends IInterface> extends RemoteCallbackList<T> {

    public interface Event<T> {
        void send(T callback) throws RemoteException;
    }

    /**
     * Sends the event to every client; a failing client is logged and skipped.
     */
    public void sendToAll(Event<T> event) {
        synchronized (this) {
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
