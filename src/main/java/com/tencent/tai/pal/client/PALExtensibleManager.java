/*
 * App-facing side of the extensible channel: a synchronous Bundle call, plus listeners for Bundle
 * messages, matching the ExtensibleApi Binder methods.
 */
package com.tencent.tai.pal.client;

import android.os.Bundle;

import com.tencent.tai.pal.INoProguardInterface;

public interface PALExtensibleManager extends INoProguardInterface {

    interface ExtensibleListener extends INoProguardInterface {
        void onExtensibleMsg(Bundle msg);
    }

    Bundle callExtensibleApi(Bundle msg);

    void registerExtensibleListener(ExtensibleListener listener);

    void unregisterExtensibleListener(ExtensibleListener listener);
}
