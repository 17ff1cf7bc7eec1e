/*
 * Abstract hook the platform implements to report inertial data. The service registers one
 * OnInsInfoChangeListener, and the platform calls it with speed, gyroscope and accelerometer
 * readings, each with a status and a time.
 */
package com.tencent.tai.pal.ins;

import com.tencent.tai.pal.INoProguardInterface;
import com.tencent.tai.pal.service.BaseAdapter;

/**
 * Platform side of the inertial navigation system.
 */
public abstract class InsAdapter extends BaseAdapter {

    public interface OnInsInfoChangeListener extends INoProguardInterface {
        void onSpeedChanged(float speed, int status, long time);

        void onGyroscopeInfoChanged(float x, float y, float z, float radians, int status, long time);

        void onAccelerometerInfoChanged(float x, float y, float z, int status, long time);
    }

    public abstract void registerOnInsInfoChangeListener(OnInsInfoChangeListener listener);

    public abstract void unregisterOnInsInfoChangeListener(OnInsInfoChangeListener listener);
}
