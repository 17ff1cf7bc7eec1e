/*
 * Vehicle basics for apps, extending IVehicleBasicInfo. One listener type covers power events,
 * day/night mode, gear and per-seat belt state, and a separate listener carries speed. Registering
 * for speed and reading the permanent partition path both declare FeatureNotSupportedException, so
 * callers must be ready to handle it.
 */
package com.tencent.tai.pal.client;

import com.tencent.tai.pal.INoProguardInterface;
import com.tencent.tai.pal.exception.FeatureNotSupportedException;
import com.tencent.tai.pal.vehiclebasicinfo.IVehicleBasicInfo;

public interface PALVehicleBasicInfoManager extends IVehicleBasicInfo {

    interface VehicleBasicInfoListener extends INoProguardInterface {
        void onPowerEventChange(int powerEvent);

        void onDayNightModeChanged(int mode);

        void onGearChanged(int gear);

        void onSeatBeltBuckledChanged(int seat, boolean buckled);
    }

    interface VehicleSpeedListener extends INoProguardInterface {
        void onSpeedChanged(float speed);
    }

    void registerVehicleBasicInfoListener(VehicleBasicInfoListener listener);

    void unregisterVehicleBasicInfoListener(VehicleBasicInfoListener listener);

    void registerVehicleSpeedListener(VehicleSpeedListener listener) throws FeatureNotSupportedException;

    void unregisterVehicleSpeedListener(VehicleSpeedListener listener);

    String getDeviceId();

    String getVehicleId();

    float getSpeed();

    int getGear();

    /**
     * Takes a gear int of the same kind that getGear returns and onGearChanged delivers.
     */
    String toGearString(int gear);

    int getDayNightMode();

    boolean getSeatBeltBuckled(int seat);

    String getPermanentPartitionPath() throws FeatureNotSupportedException;

    String getChannel();
}
