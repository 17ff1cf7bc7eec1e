/*
 * Client-side proxy that forwards telephony requests over a bound service connection and passes
 * service-side telephony events on to locally registered listeners. When the base class reports a
 * binder, onBinderConnected wraps it as TelephoneService and registers telCallback. The callback
 * stub parses JSON contact payloads into PhoneContact objects and hands them to every listener in
 * telInfoListeners. Call-control methods return -2 while no service is bound, -1 when the remote
 * call throws, and otherwise the service's own result. telEnabled is cached from the last
 * telEnabledChanged event, so isTelEnable reports false until the service sends one.
 */
package com.tencent.tai.pal.client.cs.proxy;

import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.tai.pal.PlatformSupportInfo;
import com.tencent.tai.pal.client.PALTelephoneManager;
import com.tencent.tai.pal.client.cs.BaseServiceProxy;
import com.tencent.tai.pal.telephone.PhoneContact;
import com.tencent.tai.pal.telephone.TelephoneCallback;
import com.tencent.tai.pal.telephone.TelephoneService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 电话管理类
 */
final class TelephoneManagerImpl extends BaseServiceProxy implements PALTelephoneManager {

    private static final String TAG = TelephoneManagerImpl.class.getSimpleName();

    /**
     * Serializes add and remove on telInfoListeners so that the check-then-add in
     * registerTelInfoListener cannot insert the same listener twice.
     */
    private final Object lock = new Object();
    /**
     * Copy-on-write list, so callback threads can iterate while listeners are added or removed.
     * Each dispatch loop sees the snapshot taken when it starts.
     */
    private List<TelInfoListener> telInfoListeners = new CopyOnWriteArrayList<>();

    /**
     * Null until onBinderConnected and again after onBinderDisconnected; every forwarding method
     * checks it before calling through.
     */
    private TelephoneService telephoneService = null;
    /**
     * Holds the last value pushed through telEnabledChanged. It starts false and
     * onBinderDisconnected leaves it unchanged.
     */
    private boolean telEnabled = false;

    TelephoneManagerImpl(Context context) {
        super(context, "com.tencent.tai.pal.TELEPHONE", null);
    }

    @Override
    public void registerTelInfoListener(TelInfoListener listener) {
        // Unlocked fast path: contains on the copy-on-write list is consistent without the lock,
        // so an already registered listener returns without contention. The second check under the
        // lock handles two threads racing to add the same listener.
        if (telInfoListeners.contains(listener)) {
            return;
        }

        synchronized (lock) {
            if (telInfoListeners.contains(listener)) {
                return;
            }

            telInfoListeners.add(listener);
        }
    }

    @Override
    public void unregisterTelInfoListener(TelInfoListener listener) {
        // A listener that was never registered returns early. remove itself returns false on a
        // miss, so the lock only orders this call against a concurrent register.
        if (!telInfoListeners.contains(listener)) {
            return;
        }

        synchronized (lock) {
            telInfoListeners.remove(listener);
        }
    }

    @Override
    protected void onBinderConnected(IBinder binder) {
        Log.d(TAG, "onServiceConnected binder:" + binder);
        // The callback is registered on every connection, whether or not any listener exists yet.
        // If registerCallback throws, the service reference stays set, so calls still go through
        // but no events arrive.
        telephoneService = TelephoneService.TelephoneServiceStub.asInterface(binder);
        try {
            telephoneService.registerCallback(telCallback);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onBinderDisconnected() {
        Log.d(TAG, "onServiceDisconnected");
        telephoneService = null;
    }

    @Override
    public boolean isTelEnable() {
        return telEnabled;
    }

    @Override
    public int call(String number, String msg) {
        if (telephoneService == null) {
            Log.d(TAG, "Service not connected");
            // -2 separates the unbound case from -1, which the catch below returns when the binder
            // call fails; the other call-control methods follow the same pattern.
            return -2;
        }
        try {
            return telephoneService.call(number, msg);
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    @Override
    public int answerInComingCall() {
        if (telephoneService == null) {
            Log.d(TAG, "Service not connected");
            return -2;
        }
        try {
            return telephoneService.answerInComingCall();
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    @Override
    public int refuseInComingCall() {
        if (telephoneService == null) {
            Log.d(TAG, "Service not connected");
            return -2;
        }
        try {
            return telephoneService.refuseInComingCall();
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    @Override
    public int ignoreInComingCall() {
        if (telephoneService == null) {
            Log.d(TAG, "Service not connected");
            return -2;
        }
        try {
            return telephoneService.ignoreInComingCall();
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    @Override
    public int viewPhonebook() {
        if (telephoneService == null) {
            Log.d(TAG, "Service not connected");
            return -2;
        }
        try {
            return telephoneService.viewPhonebook();
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    @Override
    public int viewCallRecord(int type) {
        if (telephoneService == null) {
            Log.d(TAG, "Service not connected");
            return -2;
        }
        try {
            // type is passed through unchecked; the service decides which values it accepts.
            return telephoneService.viewCallRecord(type);
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    @Override
    public PhoneContact getRecentContact(int type) {
        if (telephoneService == null) {
            Log.d(TAG, "Service not connected");
            return null;
        }

        try {
            // The service returns the contact as JSON. An empty or null string means there is no
            // contact and yields null.
            String contactJsonStr = telephoneService.getRecentContact(type);
            if (TextUtils.isEmpty(contactJsonStr)) {
                return null;
            }
            // Both keys are required because getString throws JSONException when a key is missing.
            // That exception falls into the catch, so an object holding only e_contact_name yields
            // null, as does malformed JSON.
            JSONObject contactObject = new JSONObject(contactJsonStr);
            String name = contactObject.getString("e_contact_name");
            String number = contactObject.getString("e_contact_number");
            return new PhoneContact(name, number);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Binder stub that the service calls back into. Each method iterates telInfoListeners without
     * taking lock, relying on the copy-on-write snapshot.
     */
    private TelephoneCallback.TelephoneCallbackStub telCallback = new TelephoneCallback.TelephoneCallbackStub() {
        @Override
        public void telEnabledChanged(boolean enable) throws RemoteException {
            // The value is stored before listeners are notified, so a listener that calls
            // isTelEnable inside onTelEnabled already sees the new value.
            telEnabled = enable;

            for (TelInfoListener listener : telInfoListeners) {
                listener.onTelEnabled(enable);
            }
        }

        @Override
        public void callStatusChanged(int status, String phoneContactJsonStr) throws RemoteException {
            // Listeners are notified even when the payload is empty or fails to parse; in those
            // cases they receive the status with a null contact.
            PhoneContact phoneContact = null;
            if (!TextUtils.isEmpty(phoneContactJsonStr)) {
                try {
                    JSONObject phoneContactJson = new JSONObject(phoneContactJsonStr);
                    String phoneName = phoneContactJson.getString("e_contact_name");
                    String phoneNumber = phoneContactJson.getString("e_contact_number");
                    phoneContact = new PhoneContact(phoneName, phoneNumber);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            for (TelInfoListener listener : telInfoListeners) {
                listener.onCallStatusChange(status, phoneContact);
            }
        }

        @Override
        public void uploadTelContacts(String phoneContactsJsonStr) throws RemoteException {
            // Parsing stops at the first bad element but keeps the elements before it. For
            // example, in an array of three where the second lacks e_contact_number, listeners
            // receive a one-element list. An empty payload gives an empty list, never null.
            List<PhoneContact> phoneContactList = new ArrayList<>();
            if (!TextUtils.isEmpty(phoneContactsJsonStr)) {
                try {
                    JSONArray phoneContactsJson = new JSONArray(phoneContactsJsonStr);
                    int listSize = phoneContactsJson.length();
                    for (int i = 0; i < listSize; i++) {
                        JSONObject phoneContactJson = phoneContactsJson.getJSONObject(i);
                        String phoneName = phoneContactJson.getString("e_contact_name");
                        String phoneNumber = phoneContactJson.getString("e_contact_number");
                        phoneContactList.add(new PhoneContact(phoneName, phoneNumber));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            for (TelInfoListener listener : telInfoListeners) {
                listener.onUploadTelContacts(phoneContactList);
            }
        }

        @Override
        public void incomingCallStrategyChanged(boolean disableCallFromBT, boolean disableCallFromMobile) throws RemoteException {
            for (TelInfoListener listener : telInfoListeners) {
                listener.onSetIncomingCallStrategy(disableCallFromBT, disableCallFromMobile);
            }
        }
    };

    @Override
    public boolean isTelephoneSupported() {
        // Returns false while unbound or when the base class supplies no support info, whatever
        // the platform itself supports.
        if (telephoneService == null) {
            return false;
        }
        PlatformSupportInfo info = getPlatformSupportInfo();
        if (info == null) {
            return false;
        }
        return info.telephone_supported;
    }
}
