/*
 * Screen controls for apps: brightness can be set, read and compared with its maximum, and the
 * screen's mute state can be queried.
 */
package com.tencent.tai.pal.client;

import com.tencent.tai.pal.INoProguardInterface;

public interface PALScreenManager extends INoProguardInterface {

    /**
     * @return 1 on success, 2 on failure
     */
    int adjustScreenBrightness(int brightness, int sync);

    int getScreenBrightness();

    int getScreenMAXBrightness();

    boolean isScreenMute();
}
