package com.tencent.tai.pal.platform.adapter;

import com.tencent.tai.pal.telephone.PhoneContact;
import com.tencent.tai.pal.telephone.TelephoneAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the car's hands-free phone: a phone connects with its contacts, calls go out and
 * come in, and listeners hear of every change.
 */
public class CarTelephoneAdapter extends TelephoneAdapter {

    public static final int CALL_STATUS_IDLE = 0;
    public static final int CALL_STATUS_DIALING = 1;
    public static final int CALL_STATUS_RINGING = 2;
    public static final int CALL_STATUS_ACTIVE = 3;

    public static final int RESULT_OK = 0;
    public static final int RESULT_FAILED = 1;

    public static final int RECORD_OUTGOING = 0;
    public static final int RECORD_INCOMING = 1;

    private final List<OnTelInfoListener> listeners = new CopyOnWriteArrayList<>();
    private final List<PhoneContact> contacts = new ArrayList<>();
    private final List<PhoneContact> outgoing = new ArrayList<>();
    private final List<PhoneContact> incoming = new ArrayList<>();
    private boolean enabled = false;
    private int status = CALL_STATUS_IDLE;
    private PhoneContact peer;

    /**
     * A phone connects (with its contacts) or leaves; the telephone is enabled while one is there.
     */
    public void connectPhone(List<PhoneContact> phoneContacts) {
        synchronized (this) {
            enabled = phoneContacts != null;
            contacts.clear();
            if (phoneContacts != null) {
                contacts.addAll(phoneContacts);
            }
        }
        for (OnTelInfoListener listener : listeners) {
            listener.onTelEnabledChanged(phoneContacts != null);
        }
    }

    public void incomingCall(String number) {
        PhoneContact contact;
        synchronized (this) {
            contact = lookUp(number);
            incoming.add(contact);
            peer = contact;
            status = CALL_STATUS_RINGING;
        }
        notifyStatus(CALL_STATUS_RINGING, contact);
    }

    public void setIncomingCallStrategy(boolean disableCallFromBT, boolean disableCallFromMobile) {
        for (OnTelInfoListener listener : listeners) {
            listener.onIncomingCallStrategyChanged(disableCallFromBT, disableCallFromMobile);
        }
    }

    private PhoneContact lookUp(String number) {
        for (PhoneContact contact : contacts) {
            if (contact.getNumber().equals(number)) {
                return contact;
            }
        }
        return new PhoneContact(number, number);
    }

    private void notifyStatus(int status, PhoneContact contact) {
        for (OnTelInfoListener listener : listeners) {
            listener.onCallStatusChanged(status, contact);
        }
    }

    /**
     * Moves a call from one status to another; fails in any other status.
     */
    private int move(int from, int to) {
        PhoneContact contact;
        synchronized (this) {
            if (status != from) {
                return RESULT_FAILED;
            }
            status = to;
            contact = peer;
        }
        notifyStatus(to, contact);
        return RESULT_OK;
    }

    @Override
    public void registerOnTelInfoListener(OnTelInfoListener listener) {
        listeners.add(listener);
    }

    @Override
    public void unregisterOnTelInfoListener(OnTelInfoListener listener) {
        listeners.remove(listener);
    }

    @Override
    public synchronized boolean isTelEnabled() {
        return enabled;
    }

    /**
     * Dials when a phone is connected and no call is going on.
     */
    @Override
    public int call(String number, String msg) {
        PhoneContact contact;
        synchronized (this) {
            if (!enabled || status != CALL_STATUS_IDLE) {
                return RESULT_FAILED;
            }
            contact = lookUp(number);
            outgoing.add(contact);
            peer = contact;
            status = CALL_STATUS_DIALING;
        }
        notifyStatus(CALL_STATUS_DIALING, contact);
        return RESULT_OK;
    }

    @Override
    public int answerInComingCall() {
        return move(CALL_STATUS_RINGING, CALL_STATUS_ACTIVE);
    }

    @Override
    public int refuseInComingCall() {
        return move(CALL_STATUS_RINGING, CALL_STATUS_IDLE);
    }

    /**
     * The call keeps ringing on the phone; the car leaves it alone.
     */
    @Override
    public int ignoreInComingCall() {
        return move(CALL_STATUS_RINGING, CALL_STATUS_IDLE);
    }

    /**
     * Shows the phonebook: the connected phone's contacts go to the listeners.
     */
    @Override
    public int viewPhonebook() {
        List<PhoneContact> phonebook;
        synchronized (this) {
            if (!enabled) {
                return RESULT_FAILED;
            }
            phonebook = new ArrayList<>(contacts);
        }
        for (OnTelInfoListener listener : listeners) {
            listener.onUploadTelContacts(phonebook);
        }
        return RESULT_OK;
    }

    /**
     * Fails when there is no record of that type.
     */
    @Override
    public synchronized int viewCallRecord(int type) {
        return getRecentContact(type) == null ? RESULT_FAILED : RESULT_OK;
    }

    @Override
    public synchronized PhoneContact getRecentContact(int type) {
        List<PhoneContact> records = type == RECORD_INCOMING ? incoming : outgoing;
        return records.isEmpty() ? null : records.get(records.size() - 1);
    }
}
