/*
 * Bridges binder clients and a TelephoneAdapter: client calls pass straight through, while one
 * shared telInfoListener turns adapter events into callback calls, serialising contacts to JSON
 * strings first. The listener goes onto the adapter only when there is both an adapter and at
 * least one registered client. registerCallback and setAdapter both make that decision under the
 * callbacks lock, and listenerRegistered keeps the listener from being attached twice. When the
 * adapter is replaced, the listener is first detached from the old adapter and then re-attached to
 * the new one if any clients exist.
 */
package com.tencent.tai.pal.telephone;

import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.tencent.tai.pal.service.BaseAdapter;
import com.tencent.tai.pal.service.BinderProvider;
import com.tencent.tai.pal.service.CallbackList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Forwards telephone calls to the TelephoneAdapter and fans its events out to every registered
 * client. Contacts cross the binder as JSON with the keys "e_contact_name" and "e_contact_number".
 * Without an adapter, the call-control methods return -1 and getRecentContact null.
 */
public class TelephoneServiceImpl extends TelephoneService.TelephoneServiceStub implements BinderProvider {

    private TelephoneAdapter adapter;
    /**
     * Besides holding the clients, this object is the lock that registerCallback and setAdapter
     * share when they read and write listenerRegistered.
     */
    private final CallbackList<TelephoneCallback> callbacks = new CallbackList<>();
    /**
     * Guarded by callbacks. True while telInfoListener is registered with the adapter.
     */
    private boolean listenerRegistered = false;

    /**
     * A single long-lived instance, so that the reference later passed to
     * unregisterOnTelInfoListener is the same one that was registered.
     */
    private TelephoneAdapter.OnTelInfoListener telInfoListener = new TelephoneAdapter.OnTelInfoListener() {
        @Override
        public void onTelEnabledChanged(boolean enable) {
            callbacks.sendToAll(new CallbackList.Event<TelephoneCallback>() {
                @Override
                public void send(TelephoneCallback callback) throws RemoteException {
                    callback.telEnabledChanged(enable);
                }
            });
        }

        @Override
        public void onCallStatusChanged(int status, PhoneContact phoneContact) {
            // Serialised once, before the fan-out, so every client receives the same string; a
            // null contact arrives as a null string.
            String json = toJson(phoneContact);
            callbacks.sendToAll(new CallbackList.Event<TelephoneCallback>() {
                @Override
                public void send(TelephoneCallback callback) throws RemoteException {
                    callback.callStatusChanged(status, json);
                }
            });
        }

        @Override
        public void onUploadTelContacts(List<PhoneContact> phoneContacts) {
            // Each contact becomes one object in the array, and the array is serialised once for
            // all clients; an empty list is sent as "[]".
            JSONArray array = new JSONArray();
            for (PhoneContact contact : phoneContacts) {
                array.put(toJsonObject(contact));
            }
            String json = array.toString();
            callbacks.sendToAll(new CallbackList.Event<TelephoneCallback>() {
                @Override
                public void send(TelephoneCallback callback) throws RemoteException {
                    callback.uploadTelContacts(json);
                }
            });
        }

        @Override
        public void onIncomingCallStrategyChanged(boolean disableCallFromBT, boolean disableCallFromMobile) {
            callbacks.sendToAll(new CallbackList.Event<TelephoneCallback>() {
                @Override
                public void send(TelephoneCallback callback) throws RemoteException {
                    callback.incomingCallStrategyChanged(disableCallFromBT, disableCallFromMobile);
                }
            });
        }
    };

    /**
     * A JSONException is only logged, and the possibly partial object is still returned. Android's
     * JSONObject.put drops the key when the value is null, so a contact with no number has only
     * "e_contact_name".
     */
    private static JSONObject toJsonObject(PhoneContact contact) {
        JSONObject object = new JSONObject();
        try {
            object.put("e_contact_name", contact.getName());
            object.put("e_contact_number", contact.getNumber());
        } catch (JSONException e) {
            Log.e("PAL_SDK", "exception caught", e);
        }
        return object;
    }

    /**
     * A null contact gives null.
     */
    private static String toJson(PhoneContact contact) {
        return contact == null ? null : toJsonObject(contact).toString();
    }

    @Override
    public IBinder getBinder() {
        return this;
    }

    @Override
    public void registerCallback(TelephoneCallback callback) throws RemoteException {
        // Registering the client and checking the listener in one block means two concurrent first
        // registrations attach the listener only once.
        synchronized (callbacks) {
            callbacks.register(callback);
            if (callbacks.getRegisteredCallbackCount() > 0 && !listenerRegistered && adapter != null) {
                adapter.registerOnTelInfoListener(telInfoListener);
                listenerRegistered = true;
            }
        }
        // Sends the current enabled state at once, so a new client does not have to wait for the
        // next change to learn it.
        if (adapter != null) {
            callback.telEnabledChanged(adapter.isTelEnabled());
        }
    }

    @Override
    public int call(String number, String msg) throws RemoteException {
        // Returns -1 when no adapter is set; otherwise the adapter's own result code is passed
        // through unchanged.
        return adapter == null ? -1 : adapter.call(number, msg);
    }

    @Override
    public int answerInComingCall() throws RemoteException {
        return adapter == null ? -1 : adapter.answerInComingCall();
    }

    @Override
    public int refuseInComingCall() throws RemoteException {
        return adapter == null ? -1 : adapter.refuseInComingCall();
    }

    @Override
    public int ignoreInComingCall() throws RemoteException {
        return adapter == null ? -1 : adapter.ignoreInComingCall();
    }

    @Override
    public int viewPhonebook() throws RemoteException {
        return adapter == null ? -1 : adapter.viewPhonebook();
    }

    @Override
    public int viewCallRecord(int type) throws RemoteException {
        return adapter == null ? -1 : adapter.viewCallRecord(type);
    }

    @Override
    public String getRecentContact(int type) throws RemoteException {
        // Returns null both when there is no adapter and when the adapter reports no contact;
        // otherwise a one-object JSON string with the two contact keys.
        return adapter == null ? null : toJson(adapter.getRecentContact(type));
    }

    /**
     * Adapters of any other type are ignored. Clients that registered before the adapter arrived
     * get the listener attached here.
     */
    public void setAdapter(BaseAdapter adapter) {
        if (adapter instanceof TelephoneAdapter) {
            // Kept so that the listener can be removed from the adapter being replaced.
            TelephoneAdapter previous = this.adapter;
            this.adapter = (TelephoneAdapter) adapter;
            synchronized (callbacks) {
                if (listenerRegistered && previous != null) {
                    previous.unregisterOnTelInfoListener(telInfoListener);
                }
                // Recomputed from the client count rather than carried over. Example: two clients
                // registered before any adapter existed, so the flag is false and the count is 2;
                // it becomes true and the listener is attached here. With no clients it stays
                // false, and the first registerCallback attaches it later.
                listenerRegistered = callbacks.getRegisteredCallbackCount() > 0;
                if (listenerRegistered) {
                    this.adapter.registerOnTelInfoListener(telInfoListener);
                }
            }
        }
    }
}
