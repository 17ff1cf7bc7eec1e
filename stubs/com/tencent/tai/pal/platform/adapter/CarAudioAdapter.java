/*
 * Keeps each stream's volume and mute state in maps guarded by the adapter's lock and calls volume
 * listeners outside that lock after each change. The active stream is the one the newest
 * audio-focus holder asked for, and mic focus moves on a separate stack. Streams other than the
 * six set up in the constructor read volume 0 and are left out of adjustAllVolume until something
 * sets them. In this stub every focus request is granted and getStreamMaxVolume is 15 whatever the
 * stream.
 */
package com.tencent.tai.pal.platform.adapter;

import android.media.AudioManager;

import com.tencent.tai.pal.audio.AudioAdapter;
import com.tencent.tai.pal.audio.AudioAttributesMapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the car's audio system: a volume and a mute state per stream, audio focus and mic
 * focus that move between holders, telling each holder what it lost or got back.
 */
public class CarAudioAdapter extends AudioAdapter {

    public static final int MAX_VOLUME = 15;

    private final Map<Integer, Integer> volumes = new HashMap<>();
    private final Map<Integer, Boolean> mutes = new HashMap<>();
    private final List<OnStreamVolumeChangeListener> volumeListeners = new CopyOnWriteArrayList<>();
    private final FocusStack audioFocus = new FocusStack();
    private final FocusStack micFocus = new FocusStack();

    public CarAudioAdapter() {
        for (int stream : new int[]{AudioManager.STREAM_VOICE_CALL, AudioManager.STREAM_SYSTEM,
                AudioManager.STREAM_RING, AudioManager.STREAM_MUSIC, AudioManager.STREAM_ALARM,
                AudioManager.STREAM_NOTIFICATION}) {
            volumes.put(stream, MAX_VOLUME / 2);
            mutes.put(stream, false);
        }
    }

    @Override
    public void registerOnStreamVolumeChangeListener(OnStreamVolumeChangeListener listener) {
        volumeListeners.add(listener);
    }

    @Override
    public void unregisterOnStreamVolumeChangeListener(OnStreamVolumeChangeListener listener) {
        volumeListeners.remove(listener);
    }

    /**
     * The Android stream whose volume the TX type's audio attributes follow.
     */
    @Override
    public int getStreamType(int type) {
        return AudioAttributesMapper.fromStreamType(type).getVolumeControlStream();
    }

    @Override
    public synchronized boolean isStreamMute(int type) {
        return Boolean.TRUE.equals(mutes.get(type));
    }

    @Override
    public int getStreamMaxVolume(int type) {
        return MAX_VOLUME;
    }

    @Override
    public synchronized int getStreamVolume(int type) {
        Integer volume = volumes.get(type);
        return volume == null ? 0 : volume;
    }

    /**
     * Clamps the volume to 0..MAX_VOLUME and returns 1.
     */
    @Override
    public int setStreamVolume(int type, int volume) {
        int clamped = Math.max(0, Math.min(MAX_VOLUME, volume));
        synchronized (this) {
            volumes.put(type, clamped);
        }
        for (OnStreamVolumeChangeListener listener : volumeListeners) {
            listener.onStreamVolumeChange(type, clamped);
        }
        return 1;
    }

    private void setMute(int type, boolean mute) {
        synchronized (this) {
            mutes.put(type, mute);
        }
        for (OnStreamVolumeChangeListener listener : volumeListeners) {
            listener.onStreamMuteStateChange(type, mute);
        }
    }

    /**
     * Applies one of IAudio's ADJUST_ directions and returns the stream's volume after it.
     */
    @Override
    public int adjustStreamVolume(int streamType, int direction, int flags) {
        switch (direction) {
            case ADJUST_RAISE:
            case ADJUST_LOWER:
                setStreamVolume(streamType, getStreamVolume(streamType) + direction);
                break;
            case ADJUST_MUTE:
                setMute(streamType, true);
                break;
            case ADJUST_UNMUTE:
                setMute(streamType, false);
                break;
            case ADJUST_TOGGLE_MUTE:
                setMute(streamType, !isStreamMute(streamType));
                break;
            default:
                break;
        }
        return getStreamVolume(streamType);
    }

    /**
     * Adjusts the active stream.
     */
    @Override
    public int adjustVolume(int direction, int flags) {
        return adjustStreamVolume(getCurrentActiveStream(), direction, flags);
    }

    /**
     * Adjusts every stream and returns the active stream's volume.
     */
    @Override
    public int adjustAllVolume(int direction, int flags, int keyEvent) {
        List<Integer> streams;
        synchronized (this) {
            streams = new ArrayList<>(volumes.keySet());
        }
        for (int stream : streams) {
            adjustStreamVolume(stream, direction, flags);
        }
        return getStreamVolume(getCurrentActiveStream());
    }

    /**
     * The stream of the audio focus holder, STREAM_MUSIC when nobody holds focus.
     */
    @Override
    public int getCurrentActiveStream() {
        return audioFocus.topStream(AudioManager.STREAM_MUSIC);
    }

    @Override
    public int requestAudioFocus(OnAudioFocusChangeListener listener, int streamType, int durationHint) {
        return audioFocus.request(listener, streamType, durationHint);
    }

    @Override
    public int abandonAudioFocus(OnAudioFocusChangeListener listener) {
        return audioFocus.abandon(listener);
    }

    @Override
    public int requestMicFocus(OnAudioFocusChangeListener listener, int micType, int durationHint) {
        return micFocus.request(listener, micType, durationHint);
    }

    @Override
    public int abandonMicFocus(OnAudioFocusChangeListener listener) {
        return micFocus.abandon(listener);
    }

    /**
     * Focus holders, newest first. A permanent request takes focus from everyone; a transient one
     * only from the current holder, which gets it back when the request is abandoned.
     */
    private static final class FocusStack {
        private final LinkedList<OnAudioFocusChangeListener> holders = new LinkedList<>();
        private final Map<OnAudioFocusChangeListener, Integer> streams = new HashMap<>();

        synchronized int request(OnAudioFocusChangeListener listener, int streamType, int durationHint) {
            holders.remove(listener);
            if (durationHint == AudioManager.AUDIOFOCUS_GAIN) {
                for (OnAudioFocusChangeListener loser : holders) {
                    loser.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
                    streams.remove(loser);
                }
                holders.clear();
            } else if (!holders.isEmpty()) {
                holders.getFirst().onAudioFocusChange(durationHint == AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK
                        ? AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK : AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
            }
            holders.addFirst(listener);
            streams.put(listener, streamType);
            return AUDIOFOCUS_REQUEST_GRANTED;
        }

        synchronized int abandon(OnAudioFocusChangeListener listener) {
            boolean held = !holders.isEmpty() && holders.getFirst() == listener;
            holders.remove(listener);
            streams.remove(listener);
            if (held && !holders.isEmpty()) {
                holders.getFirst().onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
            }
            return AUDIOFOCUS_REQUEST_GRANTED;
        }

        synchronized int topStream(int none) {
            return holders.isEmpty() ? none : streams.get(holders.getFirst());
        }
    }
}
