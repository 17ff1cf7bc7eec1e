/*
 * Richer vehicle data for apps. It offers a driving-safety disclaimer text that can be read
 * directly or followed through its listener, and a driving-control status int with its own change
 * listener. Only the direct disclaimer read declares FeatureNotSupportedException; registration
 * and getDrivingControlStatus declare none.
 */
package com.tencent.tai.pal.client;

import com.tencent.tai.pal.INoProguardInterface;
import com.tencent.tai.pal.exception.FeatureNotSupportedException;

public interface PALVehicleRichInfoManager extends INoProguardInterface {

    interface DrivingSafetyDisclaimerListener extends INoProguardInterface {
        void onDrivingSafetyDisclaimerUpdated(String drivingSafetyDisclaimerInfo);
    }

    interface OnDrivingControlStatusChangeListener extends INoProguardInterface {
        void onDrivingControlStatusChange(int status);
    }

    void registerDrivingSafetyDisclaimerListener(DrivingSafetyDisclaimerListener listener);

    void unregisterDrivingSafetyDisclaimerListener(DrivingSafetyDisclaimerListener listener);

    String getDrivingSafetyDisclaimerInfo() throws FeatureNotSupportedException;

    void registerOnDrivingControlStatusChangeListener(OnDrivingControlStatusChangeListener listener);

    void unregisterOnDrivingControlStatusChangeListener(OnDrivingControlStatusChangeListener listener);

    int getDrivingControlStatus();
}
