/*
 * Declares what a platform must provide. Getters read the current vehicle state, and two separate
 * listener kinds push changes. Basic info events and speed are split, so speed updates can be
 * subscribed to and dropped on their own. Everything is abstract except the partition path, which
 * has a default.
 */
package com.tencent.tai.pal.vehiclebasicinfo;

import com.tencent.tai.pal.INoProguardInterface;
import com.tencent.tai.pal.exception.FeatureNotSupportedException;
import com.tencent.tai.pal.service.BaseAdapter;

/**
 * Platform side of the vehicle basic info. VehicleBasicInfoServiceImpl forwards each call here and
 * keeps at most one listener of each kind registered.
 */
public abstract class VehicleBasicInfoAdapter extends BaseAdapter implements IVehicleBasicInfo {

    public interface OnVehicleBasicInfoListener extends INoProguardInterface {
        void onPowerEventChange(int powerEvent);

        void onDayNightModeChanged(int mode);

        void onGearChanged(int gear);

        void onSeatBeltBuckledChanged(int seat, boolean buckled);
    }

    public interface OnVehicleSpeedListener extends INoProguardInterface {
        void onSpeedChanged(float speed);
    }

    /**
     * Registration comes in pairs; unregistering is expected to take the same listener instance
     * that was registered.
     */
    public abstract void registerOnVehicleBasicInfoListener(OnVehicleBasicInfoListener listener);

    public abstract void unregisterOnVehicleBasicInfoListener(OnVehicleBasicInfoListener listener);

    public abstract void registerOnVehicleSpeedListener(OnVehicleSpeedListener listener);

    public abstract void unregisterOnVehicleSpeedListener(OnVehicleSpeedListener listener);

    public abstract String getDeviceId();

    public abstract String getVehicleId();

    public abstract float getSpeed();

    public abstract int getDayNightMode();

    public abstract int getGear();

    public abstract boolean getSeatBeltBuckled(int seat);

    public abstract String getChannel();

    /**
     * A partition whose files survive a factory reset; unsupported unless a platform overrides it.
     */
    public String getPermanentPartitionPath() {
        // Callers get a FeatureNotSupportedException unless the platform subclass overrides this
        // method.
        throw new FeatureNotSupportedException("getPermanentPartitionPath");
    }
}
