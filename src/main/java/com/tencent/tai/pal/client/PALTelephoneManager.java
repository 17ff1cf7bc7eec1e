/*
 * Telephony contract for apps. TelInfoListener reports telephony being switched on or off, call
 * status with the contact involved, uploaded contact lists, and the incoming-call strategy for
 * Bluetooth and mobile calls. The remaining methods place, answer, refuse or ignore calls, open
 * the phonebook and call-record views, and fetch a recent contact by type.
 */
package com.tencent.tai.pal.client;

import com.tencent.tai.pal.INoProguardInterface;
import com.tencent.tai.pal.telephone.PhoneContact;

import java.util.List;

public interface PALTelephoneManager extends INoProguardInterface {

    interface TelInfoListener extends INoProguardInterface {
        void onTelEnabled(boolean enable);

        void onCallStatusChange(int status, PhoneContact phoneContact);

        void onUploadTelContacts(List<PhoneContact> phoneContacts);

        void onSetIncomingCallStrategy(boolean disableCallFromBT, boolean disableCallFromMobile);
    }

    void registerTelInfoListener(TelInfoListener listener);

    void unregisterTelInfoListener(TelInfoListener listener);

    boolean isTelEnable();

    int call(String number, String msg);

    int answerInComingCall();

    int refuseInComingCall();

    int ignoreInComingCall();

    int viewPhonebook();

    int viewCallRecord(int type);

    PhoneContact getRecentContact(int type);

    boolean isTelephoneSupported();
}
