/*
 * The contract a platform implements so that ScreenApiImpl can set and read brightness and report
 * the mute state.
 */
package com.tencent.tai.pal.screen;

import com.tencent.tai.pal.service.BaseAdapter;

/**
 * Platform side of the screen.
 */
public abstract class ScreenAdapter extends BaseAdapter {

    /**
     * @return whether the brightness was set
     */
    public abstract boolean setBrightness(int brightness, int sync);

    public abstract int getBrightness();

    public abstract int getMaxBrightness();

    public abstract boolean isMute();
}
