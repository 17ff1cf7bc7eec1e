/*
 * Declares what a platform implements to supply the driving safety disclaimer text and the driving
 * control status. Each value can be read on demand, and changes are announced through listeners
 * that are added and removed in pairs.
 */
package com.tencent.tai.pal.vehiclerichinfo;

import com.tencent.tai.pal.INoProguardInterface;
import com.tencent.tai.pal.service.BaseAdapter;

/**
 * Platform side of the vehicle rich info. VehicleRichInfoServiceImpl forwards each call here.
 */
public abstract class VehicleRichInfoAdapter extends BaseAdapter {

    /**
     * Implementations receive the new disclaimer text, or the new status value, each time the
     * platform reports a change.
     */
    public interface OnDrivingSafetyDisclaimerListener extends INoProguardInterface {
        void onDrivingSafetyDisclaimerUpdated(String info);
    }

    public interface OnDrivingControlStatusChangeListener extends INoProguardInterface {
        void onDrivingControlStatusChange(int status);
    }

    /**
     * Each register method has an unregister counterpart taking the same listener type, and the
     * getter beside them returns the current value without any listener.
     */
    public abstract void registerOnDrivingSafetyDisclaimerListener(OnDrivingSafetyDisclaimerListener listener);

    public abstract void unregisterOnDrivingSafetyDisclaimerListener(OnDrivingSafetyDisclaimerListener listener);

    public abstract String getDrivingSafetyDisclaimerInfo();

    public abstract void registerOnDrivingControlStatusChangeListener(OnDrivingControlStatusChangeListener listener);

    public abstract void unregisterOnDrivingControlStatusChangeListener(OnDrivingControlStatusChangeListener listener);

    public abstract int getDrivingControlStatus();
}
