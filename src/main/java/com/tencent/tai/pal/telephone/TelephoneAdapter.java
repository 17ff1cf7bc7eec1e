/*
 * The platform contract that the telephone service delegates to, plus a listener through which the
 * platform pushes state changes back.
 */
package com.tencent.tai.pal.telephone;

import com.tencent.tai.pal.INoProguardInterface;
import com.tencent.tai.pal.service.BaseAdapter;

import java.util.List;

/**
 * Platform side of the telephone. The int results are the platform's own codes and reach the
 * client unchanged.
 */
public abstract class TelephoneAdapter extends BaseAdapter {

    /**
     * Platform-to-service events; they match the four methods of TelephoneCallback, which carries
     * contacts as JSON strings instead of PhoneContact objects.
     */
    public interface OnTelInfoListener extends INoProguardInterface {
        void onTelEnabledChanged(boolean enable);

        void onCallStatusChanged(int status, PhoneContact phoneContact);

        void onUploadTelContacts(List<PhoneContact> phoneContacts);

        void onIncomingCallStrategyChanged(boolean disableCallFromBT, boolean disableCallFromMobile);
    }

    public abstract void registerOnTelInfoListener(OnTelInfoListener listener);

    public abstract void unregisterOnTelInfoListener(OnTelInfoListener listener);

    /**
     * Whether the telephone can be used now, as last told by onTelEnabledChanged.
     */
    public abstract boolean isTelEnabled();

    public abstract int call(String number, String msg);

    public abstract int answerInComingCall();

    public abstract int refuseInComingCall();

    public abstract int ignoreInComingCall();

    public abstract int viewPhonebook();

    public abstract int viewCallRecord(int type);

    /**
     * @return null when there is none
     */
    public abstract PhoneContact getRecentContact(int type);
}
