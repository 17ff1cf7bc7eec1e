package com.tencent.tai.pal.platform.adapter;

import com.tencent.tai.pal.ins.InsAdapter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the car's inertial navigation unit: each reading goes to every listener, stamped
 * with the time it was taken.
 */
public class CarInsAdapter extends InsAdapter {

    public static final int STATUS_VALID = 0;

    private final List<OnInsInfoChangeListener> listeners = new CopyOnWriteArrayList<>();

    public void reportSpeed(float speed) {
        long time = System.currentTimeMillis();
        for (OnInsInfoChangeListener listener : listeners) {
            listener.onSpeedChanged(speed, STATUS_VALID, time);
        }
    }

    /**
     * radians is the heading turned through.
     */
    public void reportGyroscope(float x, float y, float z, float radians) {
        long time = System.currentTimeMillis();
        for (OnInsInfoChangeListener listener : listeners) {
            listener.onGyroscopeInfoChanged(x, y, z, radians, STATUS_VALID, time);
        }
    }

    public void reportAccelerometer(float x, float y, float z) {
        long time = System.currentTimeMillis();
        for (OnInsInfoChangeListener listener : listeners) {
            listener.onAccelerometerInfoChanged(x, y, z, STATUS_VALID, time);
        }
    }

    @Override
    public void registerOnInsInfoChangeListener(OnInsInfoChangeListener listener) {
        listeners.add(listener);
    }

    @Override
    public void unregisterOnInsInfoChangeListener(OnInsInfoChangeListener listener) {
        listeners.remove(listener);
    }
}
