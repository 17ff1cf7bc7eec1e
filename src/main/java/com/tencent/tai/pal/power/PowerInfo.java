package com.tencent.tai.pal.power;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.tencent.tai.pal.INoProguardClass;

/**
 * Snapshot of the vehicle power state. It crosses the binder as a JSON string made by toJson and
 * read back by fromJson.
 */
public class PowerInfo implements INoProguardClass {

    /**
     * The JSON keys are pinned by these annotations. A Java field can be renamed without changing
     * the JSON the other process parses, as long as the annotation keeps the old key.
     */
    @SerializedName("mCurrentDrivingRangeInMeter")
    private int mCurrentDrivingRangeInMeter;

    @SerializedName("mPercentageOfPowerRemaining")
    private int mPercentageOfPowerRemaining;

    @SerializedName("mIsCharging")
    private boolean mIsCharging;

    @SerializedName("mTotalDrivingRangeInMeter")
    private int mTotalDrivingRangeInMeter;

    /**
     * Stored as given and not checked against the total range. For example, a total of 400000 m
     * would pair with 4000 m per percent.
     */
    @SerializedName("mDrivingRangePerPercentInMeter")
    private int mDrivingRangePerPercentInMeter;

    @SerializedName("mPowerLevel")
    private int mPowerLevel;

    @SerializedName("mDrivingMode")
    private int mDrivingMode;

    @SerializedName("mAirConditionerOn")
    private boolean mAirConditionerOn;

    /**
     * constructor
     * @param currentDrivingRangeInMeter current remaining range in meter
     * @param percentageOfPowerRemaining percentage of power remaining in car
     * @param isCharging is car charging or not
     * @param totalDrivingRangeInMeter total range in meter when fully charged
     * @param drivingRangePerPercentInMeter in one percentage one can drive for how many meters
     * @param powerLevel Power level IPower.POWER_LEVEL_*
     * @param drivingMode Driving mode IPower.DRIVING_MODE_*
     * @param airConditionerOn is air conditioner on or not
     */
    public PowerInfo(final int currentDrivingRangeInMeter,
                     final int percentageOfPowerRemaining,
                     final boolean isCharging,
                     final int totalDrivingRangeInMeter,
                     final int drivingRangePerPercentInMeter,
                     final int powerLevel,
                     final int drivingMode,
                     final boolean airConditionerOn) {
        mCurrentDrivingRangeInMeter = currentDrivingRangeInMeter;
        mPercentageOfPowerRemaining = percentageOfPowerRemaining;
        mIsCharging = isCharging;
        mTotalDrivingRangeInMeter = totalDrivingRangeInMeter;
        mDrivingRangePerPercentInMeter = drivingRangePerPercentInMeter;
        mPowerLevel = powerLevel;
        mDrivingMode = drivingMode;
        mAirConditionerOn = airConditionerOn;
    }

    /**
     * 返回当前剩余的行驶里程，单位为米
     */
    public int getCurrentDrivingRange() {
        return mCurrentDrivingRangeInMeter;
    }

    /**
     * 返回电量百分比
     */
    public int getPercentageOfPowerRemaining() {
        return mPercentageOfPowerRemaining;
    }

    /**
     * 车辆是否在充电
     */
    public boolean isCharging() {
        return mIsCharging;
    }

    /**
     * 返回满电行驶的最大里程数，单位为米
     */
    public int getTotalDrivingRange() {
        return mTotalDrivingRangeInMeter;
    }

    /**
     * 返回电量百分比与行驶里程的关系：1%的电量能跑多少米的理论里程
     */
    public int getDrivingRangePerPercent() {
        return mDrivingRangePerPercentInMeter;
    }

    /**
     * 返回电量情况的描述，取值为IPower.POWER_LEVEL_*
     */
    public int getPowerLevel() {
        return mPowerLevel;
    }

    /**
     * 返回驾驶模式，取值为IPower.DRIVING_MODE_*
     */
    public int getDrivingMode() {
        return mDrivingMode;
    }

    /**
     * 车内空调是否开启
     */
    public boolean isAirConditionerOn() {
        return mAirConditionerOn;
    }

    /**
     * Uses Gson with default settings. A null argument gives the string "null".
     */
    public static String toJson(PowerInfo powerInfo) {
        return new Gson().toJson(powerInfo);
    }

    /**
     * Returns null for a null or empty string, which is what PowerService sends when it has no
     * adapter. Keys missing from the JSON leave their fields at 0 or false.
     */
    public static PowerInfo fromJson(String json) {
        return new Gson().fromJson(json, PowerInfo.class);
    }
}
