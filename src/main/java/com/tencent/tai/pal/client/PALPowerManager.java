/*
 * Power contract built on IPower. Listeners are told when the power level is low. Callers can
 * query the power type, a PowerInfo, or the power level after driving a given number of meters.
 */
package com.tencent.tai.pal.client;

import com.tencent.tai.pal.INoProguardInterface;
import com.tencent.tai.pal.power.IPower;
import com.tencent.tai.pal.power.PowerInfo;

public interface PALPowerManager extends IPower {

    interface PowerLevelLowListener extends INoProguardInterface {
        void onPowerLevelLow(int powerLevel);
    }

    void registerPowerLevelLowListener(PowerLevelLowListener listener);

    void unregisterPowerLevelLowListener(PowerLevelLowListener listener);

    int getPowerType();

    PowerInfo getPowerInfo();

    int getPowerLevelAfterDriving(int mileageInMeter);
}
