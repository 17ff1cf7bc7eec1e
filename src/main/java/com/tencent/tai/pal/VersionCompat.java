/*
 * Holds three audio-related core version thresholds as VersionInfo constants, ordered 2.1.0,
 * 2.2.0, 2.3.0 under VersionInfo.compareTo; the class cannot be instantiated.
 */
package com.tencent.tai.pal;

/**
 * The first core versions that know a newer audio feature; older cores get the client's fallback.
 */
public final class VersionCompat {

    public static final VersionInfo VERSION_AUDIO_ATTRIBUTES = new VersionInfo(2, 1, 0);

    public static final VersionInfo VERSION_GET_AUDIO_ATTRIBUTES = new VersionInfo(2, 2, 0);

    public static final VersionInfo VERSION_TX_IM_RING = new VersionInfo(2, 3, 0);

    private VersionCompat() {
    }
}
