/*
 * Abstract platform hook that ExtensibleApiImpl accepts through setAdapter. An implementation must
 * answer synchronous Bundle calls and deliver unsolicited Bundle messages to registered
 * OnExtensibleMsgListener objects, which ExtensibleApiImpl then relays to its clients.
 */
package com.tencent.tai.pal.extensible;

import android.os.Bundle;

import com.tencent.tai.pal.INoProguardInterface;
import com.tencent.tai.pal.service.BaseAdapter;

/**
 * Platform side of the extensible channel: calls and messages whose content the platform and its
 * apps agree on.
 */
public abstract class ExtensibleAdapter extends BaseAdapter {

    public interface OnExtensibleMsgListener extends INoProguardInterface {
        void onExtensibleMsg(Bundle msg);
    }

    public abstract void registerOnExtensibleMsgListener(OnExtensibleMsgListener listener);

    public abstract void unregisterOnExtensibleMsgListener(OnExtensibleMsgListener listener);

    public abstract Bundle callExtensibleApi(Bundle msg);
}
