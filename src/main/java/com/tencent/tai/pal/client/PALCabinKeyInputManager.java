/*
 * Lets apps receive cabin key events. Each CabinKeyEventHandler supplies a KeyFilter and receives
 * ordinary and long-press events through separate methods. Handlers are registered and
 * unregistered individually, while setCabinKeyEventListener takes a single handler of the same
 * type.
 */
package com.tencent.tai.pal.client;

import com.tencent.tai.pal.INoProguardInterface;
import com.tencent.tai.pal.input.CabinKeyEvent;
import com.tencent.tai.pal.input.KeyFilter;

public interface PALCabinKeyInputManager extends INoProguardInterface {

    /**
     * Gets the cabin keys that its KeyFilter binds.
     */
    interface CabinKeyEventHandler extends INoProguardInterface {
        KeyFilter getKeyFilter();

        void onKeyEvent(CabinKeyEvent event);

        void onKeyLongPressEvent(CabinKeyEvent event);
    }

    void setCabinKeyEventListener(CabinKeyEventHandler listener);

    void registerCabinKeyEventHandler(CabinKeyEventHandler handler);

    void unregisterCabinKeyEventHandler(CabinKeyEventHandler handler);
}
