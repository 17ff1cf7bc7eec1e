/*
 * Holds a core version threshold as a VersionInfo constant; the private constructor keeps the
 * class from being instantiated.
 */
package com.tencent.tai.pal;

/**
 * Core versions from which a call answers in its newer form.
 */
public final class PALVersion {

    /**
     * From this version on, ScreenApi.adjustBrightness returns a result code.
     */
    public static final VersionInfo ADJUST_BRIGHTNESS_VERSION = new VersionInfo(3, 0, 0);

    private PALVersion() {
    }
}
