package com.tencent.tai.pal.platform.adapter;

import com.tencent.tai.pal.screen.ScreenAdapter;

/**
 * Stand-in for the car's display: a brightness from 0 to MAX_BRIGHTNESS, and a screen that can be
 * switched dark.
 */
public class CarScreenAdapter extends ScreenAdapter {

    public static final int MAX_BRIGHTNESS = 255;

    private volatile int brightness = 128;
    private volatile boolean mute = false;

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    /**
     * Refuses a brightness outside 0..MAX_BRIGHTNESS.
     */
    @Override
    public boolean setBrightness(int brightness, int sync) {
        if (brightness < 0 || brightness > MAX_BRIGHTNESS) {
            return false;
        }
        this.brightness = brightness;
        return true;
    }

    @Override
    public int getBrightness() {
        return brightness;
    }

    @Override
    public int getMaxBrightness() {
        return MAX_BRIGHTNESS;
    }

    @Override
    public boolean isMute() {
        return mute;
    }
}
