/*
 * Client-side audio contract layered on IAudio. Apps register a StreamVolumeListener for
 * per-stream volume and mute changes, and they read, set and adjust stream volumes. They also
 * request and abandon audio focus and microphone focus using the platform's
 * OnAudioFocusChangeListener.
 */
package com.tencent.tai.pal.client;

import android.media.AudioAttributes;
import android.media.AudioManager.OnAudioFocusChangeListener;

import com.tencent.tai.pal.INoProguardInterface;
import com.tencent.tai.pal.audio.IAudio;

public interface PALAudioManager extends IAudio {

    interface StreamVolumeListener extends INoProguardInterface {
        void onStreamVolumeChanged(int streamType, int volume);

        void onStreamMuteStateChanged(int streamType, boolean mute);
    }

    void registerStreamVolumeListener(StreamVolumeListener listener);

    void unregisterStreamVolumeListener(StreamVolumeListener listener);

    /**
     * Takes a txStream value; getAudioAttributes accepts the same kind of value together with a
     * tag.
     */
    int getStreamType(int txStream);

    boolean shouldUseAudioAttributes();

    AudioAttributes getAudioAttributes(int txStream, String tag);

    boolean isStreamMute(int streamType);

    int getStreamMaxVolume(int streamType);

    int adjustStreamVolume(int streamType, int direction, int flags);

    int adjustVolume(int direction, int flags);

    int adjustAllVolume(int direction, int flags, int source);

    int getCurrentActiveStream();

    int setStreamVolume(int streamType, int volume);

    int getStreamVolume(int streamType);

    @Deprecated
    void onAudioEvent(int event, int status);

    int requestAudioFocus(OnAudioFocusChangeListener listener, int streamType, int durationHint);

    /**
     * Same as the three-argument form, but also carries a clientId string.
     */
    int requestAudioFocus(OnAudioFocusChangeListener listener, int streamType, int durationHint, String clientId);

    int abandonAudioFocus(OnAudioFocusChangeListener listener);

    int requestMicFocus(OnAudioFocusChangeListener listener, int micType, int durationHint);

    int abandonMicFocus(OnAudioFocusChangeListener listener);
}
