/*
 * Subscription interface for inertial readings. Every InsInfoListener update, whether speed,
 * gyroscope or accelerometer, carries a status int and a long time alongside its values.
 */
package com.tencent.tai.pal.client;

import com.tencent.tai.pal.INoProguardInterface;

public interface PALInsManager extends INoProguardInterface {

    interface InsInfoListener extends INoProguardInterface {
        void onSpeedChanged(float speed, int status, long time);

        void onGyroscopeInfoChanged(float x, float y, float z, float radians, int status, long time);

        void onAccelerometerInfoChanged(float x, float y, float z, int status, long time);
    }

    void registerInsInfoListener(InsInfoListener listener);

    void unregisterInsInfoListener(InsInfoListener listener);
}
