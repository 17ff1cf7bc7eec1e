/*
 * Fallback audio adapter that supports a single query: getStreamType maps every source to
 * AudioManager.STREAM_MUSIC. Every other method, including listener registration, volume control
 * and audio or microphone focus, throws FeatureNotSupportedException. A caller therefore learns at
 * the call itself that the feature is absent, rather than getting a made-up value.
 * DefaultPlatformAdapter builds this class in onCreate and sets audio_getStreamType_supported to
 * match.
 */
package com.tencent.tai.pal.platform.adapter.defaultimpl;

import android.media.AudioManager;

import com.tencent.tai.pal.audio.AudioAdapter;
import com.tencent.tai.pal.exception.FeatureNotSupportedException;

public class DefaultAudioAdapter extends AudioAdapter {
    @Override
    public void registerOnStreamVolumeChangeListener(OnStreamVolumeChangeListener listener) {
        // Registering a listener throws instead of storing it, so this adapter delivers no
        // volume-change callback.
        throw new FeatureNotSupportedException("registerOnStreamVolumeChangeListener");
    }

    @Override
    public void unregisterOnStreamVolumeChangeListener(OnStreamVolumeChangeListener listener) {
        throw new FeatureNotSupportedException("unregisterOnStreamVolumeChangeListener");
    }

    @Override
    public int getStreamType(int source) {
        // The source argument is ignored: any source value, 0 or otherwise, yields STREAM_MUSIC.
        return AudioManager.STREAM_MUSIC;
    }

    @Override
    public boolean isStreamMute(int streamType) {
        throw new FeatureNotSupportedException("isStreamMute");
    }

    @Override
    public int getStreamMaxVolume(int streamType) {
        throw new FeatureNotSupportedException("getStreamMaxVolume");
    }

    @Override
    public int adjustStreamVolume(int streamType, int direction, int flags) {
        throw new FeatureNotSupportedException("adjustStreamVolume");
    }

    @Override
    public int adjustVolume(int direction, int flags) {
        throw new FeatureNotSupportedException("adjustVolume");
    }

    @Override
    public int adjustAllVolume(int direction, int flags, int source) {
        throw new FeatureNotSupportedException("adjustVolume");
    }

    @Override
    public int getCurrentActiveStream() {
        throw new FeatureNotSupportedException("getCurrentActiveStream");
    }

    @Override
    public int setStreamVolume(int streamType, int volume) {
        throw new FeatureNotSupportedException("setStreamVolume");
    }

    @Override
    public int getStreamVolume(int streamType) {
        throw new FeatureNotSupportedException("getStreamVolume");
    }

    @Override
    public int requestAudioFocus(AudioAdapter.OnAudioFocusChangeListener listener, int streamType,
            int durationHint) {
        // Focus requests throw instead of returning a grant or denial code, so callers must catch
        // FeatureNotSupportedException to fall back.
        throw new FeatureNotSupportedException("requestAudioFocus");
    }

    @Override
    public int abandonAudioFocus(AudioAdapter.OnAudioFocusChangeListener listener) {
        throw new FeatureNotSupportedException("abandonAudioFocus");
    }

    @Override
    public int requestMicFocus(AudioAdapter.OnAudioFocusChangeListener listener, int streamType,
            int durationHint) {
        throw new FeatureNotSupportedException("requestMicFocus");
    }

    @Override
    public int abandonMicFocus(AudioAdapter.OnAudioFocusChangeListener listener) {
        throw new FeatureNotSupportedException("abandonMicFocus");
    }
}
