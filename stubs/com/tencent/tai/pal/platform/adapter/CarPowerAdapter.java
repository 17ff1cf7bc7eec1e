package com.tencent.tai.pal.platform.adapter;

import com.tencent.tai.pal.power.PowerAdapter;
import com.tencent.tai.pal.power.PowerInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the car's battery: an electric car whose remaining charge sets its range and power
 * level. Listeners hear of each drop into a low level.
 */
public class CarPowerAdapter extends PowerAdapter {

    public static final int RANGE_PER_PERCENT_IN_METER = 4000;

    private final List<OnPowerLevelLowListener> listeners = new CopyOnWriteArrayList<>();
    private volatile int percentage = 80;
    private volatile boolean charging = false;

    /**
     * The car's charge changes; a new low level is announced.
     */
    public void setPercentageOfPowerRemaining(int percentage) {
        int oldLevel = levelOf(this.percentage);
        this.percentage = percentage;
        int level = levelOf(percentage);
        if (level != oldLevel && level != POWER_LEVEL_NORMAL) {
            for (OnPowerLevelLowListener listener : listeners) {
                listener.onPowerLevelLowListener(level);
            }
        }
    }

    public void setCharging(boolean charging) {
        this.charging = charging;
    }

    private static int levelOf(int percentage) {
        if (percentage <= 0) {
            return POWER_LEVEL_EMPTY;
        } else if (percentage < 10) {
            return POWER_LEVEL_LOW_WARNING;
        } else if (percentage < 20) {
            return POWER_LEVEL_LOW_PROMPT;
        }
        return POWER_LEVEL_NORMAL;
    }

    @Override
    public int getPowerType() {
        return POWER_TYPE_ELECTRIC;
    }

    @Override
    public void registerOnPowerLevelLowListener(OnPowerLevelLowListener listener) {
        listeners.add(listener);
    }

    @Override
    public void unregisterOnPowerLevelLowListener(OnPowerLevelLowListener listener) {
        listeners.remove(listener);
    }

    @Override
    public PowerInfo getPowerInfo() {
        int percentage = this.percentage;
        return new PowerInfo(percentage * RANGE_PER_PERCENT_IN_METER, percentage, charging,
                100 * RANGE_PER_PERCENT_IN_METER, RANGE_PER_PERCENT_IN_METER, levelOf(percentage),
                DRIVING_MODE_NORMAL, false);
    }

    /**
     * The level the charge left after driving that far would have.
     */
    @Override
    public int getPowerLevelAfterDriving(int mileageInMeter) {
        int used = (mileageInMeter + RANGE_PER_PERCENT_IN_METER - 1) / RANGE_PER_PERCENT_IN_METER;
        return levelOf(percentage - used);
    }
}
