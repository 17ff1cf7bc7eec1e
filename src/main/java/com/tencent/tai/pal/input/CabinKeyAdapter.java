/*
 * Abstract hook the platform implements to deliver cabin key presses. The service registers one
 * CabinKeyEventDispatcher, and the platform calls it for each normal press and each long press.
 */
package com.tencent.tai.pal.input;

import com.tencent.tai.pal.INoProguardInterface;
import com.tencent.tai.pal.service.BaseAdapter;

/**
 * Platform side of the cabin keys: the platform hands each key press to the registered dispatcher.
 */
public abstract class CabinKeyAdapter extends BaseAdapter {

    public interface CabinKeyEventDispatcher extends INoProguardInterface {
        void dispatchKeyEvent(CabinKeyEvent event);

        void dispatchKeyLongPressEvent(CabinKeyEvent event);
    }

    public abstract void registerCabinKeyEventDispatcher(CabinKeyEventDispatcher dispatcher);

    public abstract void unregisterCabinKeyEventDispatcher(CabinKeyEventDispatcher dispatcher);
}
