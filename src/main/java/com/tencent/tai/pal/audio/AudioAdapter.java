/*
 * Defines the abstract audio back end that AudioService forwards to. Concrete subclasses supply
 * stream volume, mute, audio focus and mic focus operations. This class supplies the API-level
 * check and the AudioAttributes lookup. Each focus listener carries the requesting process id and
 * a tag, so a subclass can tell clients apart. Each volume listener receives change and mute
 * events from the subclass and passes them up.
 */
package com.tencent.tai.pal.audio;

import android.media.AudioAttributes;
import android.media.AudioManager;
import android.os.Build;
import android.util.Log;

import com.tencent.tai.pal.INoProguardClass;
import com.tencent.tai.pal.INoProguardInterface;
import com.tencent.tai.pal.service.BaseAdapter;

public abstract class AudioAdapter extends BaseAdapter implements IAudio {
    /**
     * Callback to be invoked when the audio focus has changed.
     */
    public static abstract class OnAudioFocusChangeListener
            implements android.media.AudioManager.OnAudioFocusChangeListener
            , INoProguardClass {

        /**
         * AudioService passes -1 here when its process id text is not an integer.
         */
        private int mProcessId;
        /**
         * For AudioService proxies, this is the part of the client id after its first dash, and
         * may be null or empty.
         */
        private String mTag;

        protected OnAudioFocusChangeListener(final int processId, final String tag) {
            Log.d("PAL_SDK", "OnAudioFocusChangeListener processId=" + processId + " tag=" + tag);
            mProcessId = processId;
            mTag = tag;
        }

        public final int getProcessId() {
            return mProcessId;
        }

        public final String getTag() {
            return mTag;
        }

        @Override
        public String toString() {
            return super.toString() + "{" + "mProcessId=" + mProcessId + ", mTag=" + mTag + "}";
        }
    }

    /**
     * True from API 21 (Lollipop), where AudioAttributes exists; getAudioAttributes uses this
     * check so the mapper, which requires API 21, is not reached on older releases.
     */
    public boolean shouldUseAudioAttributes() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * packageName is unused here but passed through for subclasses. Example: TX_MEDIA on API 21 or
     * later gives media usage with music content; below API 21 the result is null.
     */
    public AudioAttributes getAudioAttributes(int streamType, String packageName) {
        if (shouldUseAudioAttributes()) {
            return AudioAttributesMapper.fromStreamType(streamType);
        } else {
            return null;
        }
    }

    /**
     * AudioService attaches its one local listener here only while it has remote volume callbacks,
     * and moves it to a new adapter in setAdapter.
     */
    public abstract void registerOnStreamVolumeChangeListener(AudioAdapter.OnStreamVolumeChangeListener listener);

    public abstract void unregisterOnStreamVolumeChangeListener(AudioAdapter.OnStreamVolumeChangeListener listener);

    public abstract int getStreamType(int type);

    public abstract boolean isStreamMute(int type);

    public abstract int getStreamMaxVolume(int type);

    public abstract int adjustStreamVolume(int streamType, int direction, int flags);

    public abstract int setStreamVolume(int type, int volume);

    public abstract int getStreamVolume(int type);

    public abstract int adjustVolume(int direction, int flags);

    public abstract int adjustAllVolume(int direction, int flags, int keyEvent);

    public abstract int getCurrentActiveStream();

    /**
     * AudioService passes the same proxy object for a given client id on every request until that
     * id abandons focus, and returns this result unchanged.
     */
    public abstract int requestAudioFocus(AudioAdapter.OnAudioFocusChangeListener listener, int streamType, int durationHint);

    public abstract int abandonAudioFocus(AudioAdapter.OnAudioFocusChangeListener listener);

    public abstract int requestMicFocus(AudioAdapter.OnAudioFocusChangeListener listener, int micType, int durationHint);

    public abstract int abandonMicFocus(AudioAdapter.OnAudioFocusChangeListener listener);

    /**
     * AudioService implements this once and fans each event out to all of its remote callbacks.
     */
    public interface OnStreamVolumeChangeListener extends INoProguardInterface {
        void onStreamVolumeChange(int streamType, int volume);

        void onStreamMuteStateChange(int streamType, boolean mute);
    }

    @Deprecated
    public final void onAudioEvent(int where, int event_type) {
        // do nothing
    }
}
