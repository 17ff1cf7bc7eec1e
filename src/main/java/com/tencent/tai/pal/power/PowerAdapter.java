/*
 * Abstract power provider that PowerService calls into: it answers power type, snapshot and range
 * queries and reports low power levels to listeners registered through it.
 */
package com.tencent.tai.pal.power;

import com.tencent.tai.pal.INoProguardInterface;
import com.tencent.tai.pal.service.BaseAdapter;

public abstract class PowerAdapter extends BaseAdapter implements IPower {

    // 电力不足通知监听器
    public interface OnPowerLevelLowListener extends INoProguardInterface {
        /**
         * 接收电量不足通知
         * @param powerLevel 电量等级 IPower.POWER_LEVEL_*
         */
        void onPowerLevelLowListener(int powerLevel);
    }

    public abstract int getPowerType();

    public abstract void registerOnPowerLevelLowListener(OnPowerLevelLowListener listener);

    public abstract void unregisterOnPowerLevelLowListener(OnPowerLevelLowListener listener);
    
    public abstract PowerInfo getPowerInfo();
    
    /**
     * PowerService passes the result on unchanged, and returns -1 in its place only while no
     * adapter is set.
     */
    public abstract int getPowerLevelAfterDriving(int mileageInMeter);
}
