/*
 * press sends one ACTION_UP event; longPress sends one ACTION_DOWN event whose down time lies
 * durationMillis before now, to dispatchKeyLongPressEvent.
 */
package com.tencent.tai.pal.platform.adapter;

import android.os.SystemClock;
import android.view.InputDevice;
import android.view.KeyEvent;

import com.tencent.tai.pal.input.CabinKeyAdapter;
import com.tencent.tai.pal.input.CabinKeyEvent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the car's steering-wheel and console keys: each press goes to every dispatcher.
 */
public class CarCabinKeyAdapter extends CabinKeyAdapter {

    private final List<CabinKeyEventDispatcher> dispatchers = new CopyOnWriteArrayList<>();

    public void press(int keyCode) {
        long now = SystemClock.uptimeMillis();
        CabinKeyEvent event = new CabinKeyEvent(InputDevice.SOURCE_KEYBOARD, KeyEvent.ACTION_UP, keyCode, now, now);
        for (CabinKeyEventDispatcher dispatcher : dispatchers) {
            dispatcher.dispatchKeyEvent(event);
        }
    }

    public void longPress(int keyCode, long durationMillis) {
        long now = SystemClock.uptimeMillis();
        CabinKeyEvent event = new CabinKeyEvent(InputDevice.SOURCE_KEYBOARD, KeyEvent.ACTION_DOWN, keyCode,
                now - durationMillis, now);
        for (CabinKeyEventDispatcher dispatcher : dispatchers) {
            dispatcher.dispatchKeyLongPressEvent(event);
        }
    }

    @Override
    public void registerCabinKeyEventDispatcher(CabinKeyEventDispatcher dispatcher) {
        dispatchers.add(dispatcher);
    }

    @Override
    public void unregisterCabinKeyEventDispatcher(CabinKeyEventDispatcher dispatcher) {
        dispatchers.remove(dispatcher);
    }
}
