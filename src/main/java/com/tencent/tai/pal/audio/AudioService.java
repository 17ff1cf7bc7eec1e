/*
 * Serves the audio API over Binder by forwarding each call to the current AudioAdapter. When no
 * adapter is set, it returns a fallback instead: usually -1, false, null or
 * AUDIOFOCUS_REQUEST_FAILED. Remote volume listeners are kept in a RemoteCallbackList, and one
 * local listener is attached to the adapter only while that list is non-empty; each adapter event
 * is then broadcast to every remote callback. Each client id's audio focus and mic focus requests
 * are wrapped in a proxy. The proxy relays focus changes through the client's dispatcher and
 * abandons focus when that client's process dies. setAdapter may be called at any time and moves
 * the local listener to the new adapter.
 */
package com.tencent.tai.pal.audio;

import android.media.AudioAttributes;
import android.media.AudioManager;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.tai.pal.service.BaseAdapter;
import com.tencent.tai.pal.service.BinderProvider;

import java.util.HashMap;

public class AudioService extends AudioApi.AudioApiStub implements BinderProvider {

    /**
     * Assigned only in setAdapter; until then every call takes its fallback path.
     */
    private AudioAdapter adapter;

    /**
     * Whether streamVolumeListener is attached to the adapter. It is read and written under the
     * streamVolumeCallbacks lock, so register, unregister and setAdapter see the same value.
     */
    private boolean streamVolumeListenerRegistered = false;
    /**
     * The single listener handed to the adapter; each event it receives is relayed into the
     * broadcast methods below.
     */
    private AudioAdapter.OnStreamVolumeChangeListener streamVolumeListener = new AudioAdapter.OnStreamVolumeChangeListener() {
        @Override
        public void onStreamVolumeChange(int streamType, int volume) {
            AudioService.this.notifyStreamVolumeChanged(streamType, volume);
        }

        @Override
        public void onStreamMuteStateChange(int streamType, boolean mute) {
            AudioService.this.notifyStreamMuteStateChanged(streamType, mute);
        }
    };


    /**
     * Also serves as the lock for streamVolumeListenerRegistered. RemoteCallbackList also drops
     * callbacks whose process dies.
     */
    private final RemoteCallbackList<StreamVolumeListener> streamVolumeCallbacks = new RemoteCallbackList<StreamVolumeListener>();

    @Override
    public void registerVolumeListener(StreamVolumeListener listener) throws RemoteException {
        Log.d("PAL_SDK", "AudioService:registerStreamVolumeListener" + " callback: " + listener);
        synchronized (streamVolumeCallbacks) {
            // RemoteCallbackList keeps one entry per binder, so registering the same listener
            // again does not raise the count.
            streamVolumeCallbacks.register(listener);
            final int callbackCount = streamVolumeCallbacks.getRegisteredCallbackCount();
            // Attaches the local listener only on the first remote callback. If no adapter is set
            // yet, setAdapter attaches it later.
            if (!streamVolumeListenerRegistered && callbackCount > 0 && adapter != null) {
                adapter.registerOnStreamVolumeChangeListener(streamVolumeListener);
                streamVolumeListenerRegistered = true;
            }
        }
    }

    @Override
    public void unregisterVolumeListener(StreamVolumeListener listener) throws RemoteException {
        Log.d("PAL_SDK", "AudioService:unregisterStreamVolumeListener" + " callback: " + listener);
        synchronized (streamVolumeCallbacks) {
            streamVolumeCallbacks.unregister(listener);
            final int callbackCount = streamVolumeCallbacks.getRegisteredCallbackCount();
            // Detaches only when the last remote callback is gone, so the adapter stops reporting
            // once nobody listens.
            if (callbackCount == 0 && streamVolumeListenerRegistered && adapter != null) {
                adapter.unregisterOnStreamVolumeChangeListener(streamVolumeListener);
                streamVolumeListenerRegistered = false;
            }
        }
    }

    @Override
    public int getStreamType(int type) throws RemoteException {
        // -1 signals a missing adapter; otherwise the adapter's value is returned unchanged.
        if (adapter == null) {
            Log.e("PAL_SDK", "AudioService:getStreamType mAdapter null return -1 by default" + " type=" + type);
            return -1;
        } else {
            int systemType = adapter.getStreamType(type);
            Log.d("PAL_SDK", "AudioService:getStreamType" + " type=" + type + " return systemType=" + systemType);
            return systemType;
        }
    }

    @Override
    public boolean isStreamMuted(int type) throws RemoteException {
        if (adapter == null) {
            Log.e("PAL_SDK", "AudioService:isStreamMute mAdapter null return false by default" + " type=" + type);
            return false;
        } else {
            boolean mute = adapter.isStreamMute(type);
            Log.d("PAL_SDK", "AudioService:isStreamMute" + " type=" + type + " return mute=" + mute);
            return mute;
        }
    }

    @Override
    public int adjustStreamVolume(int streamType, int direction, int flags) throws RemoteException {
        // Unlike the getters, this fallback path logs nothing.
        if (adapter == null) {
            return -1;
        } else {
            int result = adapter.adjustStreamVolume(streamType, direction, flags);
            Log.d("PAL_SDK", "AudioService:adjustStreamVolume" + " streamType=" + streamType + " direction=" + direction + " flags=" + flags + " result=" + result);
            return result;
        }
    }

    /**
     * True only on API 21 or later, matching AudioAdapter.shouldUseAudioAttributes. False without
     * an adapter.
     */
    @Override
    public boolean shouldUseAudioAttributes() throws RemoteException {
        boolean result = adapter != null && adapter.shouldUseAudioAttributes();
        Log.d("PAL_SDK", "AudioService:shouldUseAudioAttributes" + " result=" + result);
        return result;
    }

    /**
     * The result is null below API 21 and without an adapter.
     */
    @Override
    public AudioAttributes getAudioAttributes(int streamType, String packageName) throws RemoteException {
        AudioAttributes result = adapter == null ? null : adapter.getAudioAttributes(streamType, packageName);
        Log.d("PAL_SDK", "AudioService:getAudioAttributes" + " tx_stream=" + streamType + " result=" + result);
        return result;
    }

    /**
     * Returns adapter.adjustAllVolume's result, or -1 without an adapter.
     */
    @Override
    public int adjustAllVolume(int direction, int flags, int keyEvent) throws RemoteException {
        if (adapter == null) {
            return -1;
        } else {
            int result = adapter.adjustAllVolume(direction, flags, keyEvent);
            Log.d("PAL_SDK", "AudioService:adjustAllVolume" + " direction=" + direction + " flags=" + flags + " keyEvent=" + keyEvent + " result=" + result);
            return result;
        }
    }

    @Override
    public int adjustVolume(int direction, int flags) throws RemoteException {
        if (adapter == null) {
            return -1;
        } else {
            int result = adapter.adjustVolume(direction, flags);
            Log.d("PAL_SDK", "AudioService:adjustVolume" + " direction=" + direction + " flags=" + flags + " result=" + result);
            return result;
        }
    }

    @Override
    public int getCurrentActiveStream() throws RemoteException {
        if (adapter == null) {
            return -1;
        } else {
            int result = adapter.getCurrentActiveStream();
            Log.d("PAL_SDK", "AudioService:getCurrentActiveStream" + " result=" + result);
            return result;
        }
    }

    /**
     * Calls adapter.setStreamVolume and discards its result. setStreamVolumeWithResult makes the
     * same call and returns the result.
     */
    @Override
    public void setStreamVolume(int type, int volume) throws RemoteException {
        if (adapter == null) {
            Log.e("PAL_SDK", "AudioService:setStreamVolume mAdapter null return" + " type=" + type);
        } else {
            Log.d("PAL_SDK", "AudioService:setStreamVolume" + " type=" + type + " volume=" + volume);
            adapter.setStreamVolume(type, volume);
        }
    }

    @Override
    public int setStreamVolumeWithResult(int type, int volume) throws RemoteException {
        if (adapter == null) {
            Log.e("PAL_SDK", "AudioService:setStreamVolumeWithResult mAdapter null return" + " type=" + type);
            return -1;
        } else {
            int result = adapter.setStreamVolume(type, volume);
            Log.d("PAL_SDK", "AudioService:setStreamVolumeWithResult" + " type=" + type + " volume=" + volume + " result=" + result);
            return result;
        }
    }

    @Override
    public int getStreamVolume(int type) throws RemoteException {
        if (adapter == null) {
            Log.e("PAL_SDK", "AudioService:getStreamVolume mAdapter null return -1 by default" + " type=" + type);
            return -1;
        } else {
            int volume = adapter.getStreamVolume(type);
            Log.d("PAL_SDK", "AudioService:getStreamVolume" + " type=" + type + " volume=" + volume);
            return volume;
        }
    }

    @Override
    public int getStreamMaxVolume(int type) throws RemoteException {
        if (adapter == null) {
            Log.e("PAL_SDK", "AudioService:getStreamMaxVolume mAdapter null return -1 by default" + " type=" + type);
            return -1;
        } else {
            int volume = adapter.getStreamMaxVolume(type);
            Log.d("PAL_SDK", "AudioService:getStreamMaxVolume" + " type=" + type + " volume=" + volume);
            return volume;
        }
    }

    /**
     * The body is empty, matching the deprecated AudioAdapter.onAudioEvent.
     */
    @Override
    public void onAudioEvent(int event, int status) throws RemoteException {
        // do nothing
    }

    /**
     * Keyed by client id and guarded by focusLock. Audio and mic focus each have their own map, so
     * one id has a proxy for each, and abandoning one leaves the other held.
     */
    private HashMap<String, OnAudioFocusChangeProxy> focusProxies = new HashMap<>();
    private HashMap<String, OnAudioFocusChangeProxy> micFocusProxies = new HashMap<>();
    /**
     * Guards both focus maps. The adapter is called outside this lock in every focus path,
     * including binderDied.
     */
    private final Object focusLock = new Object();

    /**
     * The adapter-facing focus listener for one client id. It forwards platform focus changes to
     * that client's dispatcher together with the id. Each concrete subclass is also the death
     * recipient that removes its own map entry.
     */
    private abstract static class OnAudioFocusChangeProxy extends AudioAdapter.OnAudioFocusChangeListener implements IBinder.DeathRecipient {
        private AudioFocusDispatcher audioFocusDispatcher;
        private String clientId;

        private OnAudioFocusChangeProxy(final int processId, final String clientId, final AudioFocusDispatcher audioFocusDispatcher) {
            super(processId, extractTag(clientId));
            this.clientId = clientId;
            this.audioFocusDispatcher = audioFocusDispatcher;
        }

        /**
         * Returns the part of the client id after the first "-", or null if there is none.
         */
        private static String extractTag(String clientId) {
            // Example: "123-TAG_x" gives "TAG_x", "abc-" gives an empty string, and "abc", empty
            // or null ids give null.
            String tag = null;
            if (!TextUtils.isEmpty(clientId)) {
                int index = clientId.indexOf("-");
                if (index >= 0 && index < clientId.length()) {
                    tag = clientId.substring(index + 1);
                }
            }
            return tag;
        }

        @Override
        public void onAudioFocusChange(int focusChange) {
            Log.d("PAL_SDK", "OnAudioFocusChangeProxy.onAudioFocusChange focusChange=" + focusChange + ", " + this.toString());
            try {
                // Delivery is skipped when the client process is gone. Exceptions from the remote
                // call are logged and swallowed, so they never reach the adapter that invoked this
                // listener.
                if (audioFocusDispatcher != null && audioFocusDispatcher.asBinder().isBinderAlive()) {
                    audioFocusDispatcher.onFocusChanged(focusChange, clientId);
                } else {
                    Log.e("PAL_SDK", "OnAudioFocusChangeProxy.onAudioFocusChange mAudioFocusDispatcherAidl null or binder not alive, " + this.toString());
                }
            } catch (Exception e) {
                Log.e("PAL_SDK", "exception caught", e);
                e.printStackTrace();
            }
        }

        @Override
        public String toString() {
            return super.toString() + "{" +
                    "mClientId=" + clientId +
                    ",mAudioFocusDispatcherAidl=" + audioFocusDispatcher +
                    "}";
        }
    }

    /**
     * Replaces any earlier proxy for the same id; callers hold focusLock.
     */
    private void addListenerProxy(HashMap<String, OnAudioFocusChangeProxy> proxies, String id, OnAudioFocusChangeProxy listener) {
        proxies.put(id, listener);
        Log.d("PAL_SDK", "AudioService.addListenerProxy id=" + id + " size=" + proxies.size());
    }

    private OnAudioFocusChangeProxy removeListenerProxy(HashMap<String, OnAudioFocusChangeProxy> proxies, String id) {
        OnAudioFocusChangeProxy listener = proxies.remove(id);
        Log.d("PAL_SDK", "AudioService.removeListenerProxy id=" + id + " size=" + proxies.size());
        return listener;
    }

    private OnAudioFocusChangeProxy getListenerProxy(HashMap<String, OnAudioFocusChangeProxy> proxies, String id) {
        return proxies.get(id);
    }

    /**
     * Rejects a missing adapter, an empty id or a missing or dead dispatcher with
     * AUDIOFOCUS_REQUEST_FAILED.
     * Otherwise it creates or reuses the proxy for id, then asks the adapter for focus.
     */
    @Override
    public int requestAudioFocus(int streamType, int durationHint, AudioFocusDispatcher audioFocusDispatcher,
                                 String id, String packageName) throws RemoteException {

        Log.d("PAL_SDK", "AudioService.requestAudioFocus streamType=" + streamType + " durationHint=" + durationHint + " audioFocusDispatcher=" + audioFocusDispatcher + " id=" + id + " processId=" + packageName);

        if (adapter == null || TextUtils.isEmpty(id) || audioFocusDispatcher == null || !audioFocusDispatcher.asBinder().isBinderAlive()) {
            Log.e("PAL_SDK", "AudioService.requestAudioFocus params error, return AudioManager.AUDIOFOCUS_REQUEST_FAILED");
            return AudioManager.AUDIOFOCUS_REQUEST_FAILED;
        }

        OnAudioFocusChangeProxy afl;
        synchronized (focusLock) {
            afl = getListenerProxy(focusProxies, id);
            // The first request for an id builds the proxy, and later requests reuse it, so the
            // adapter gets the same listener object for that id until it is abandoned.
            if (afl == null) {
                int processId = -1;
                try {
                    // packageName is parsed as an integer process id; a non-numeric or null value
                    // leaves -1.
                    processId = Integer.parseInt(packageName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                afl = new OnAudioFocusChangeProxy(processId, id, audioFocusDispatcher) {
                    // Runs when the client's dispatcher binder dies. It drops the map entry under
                    // the lock, then releases focus in the adapter outside the lock.
                    public void binderDied() {
                        Log.e("PAL_SDK", "AudioService.requestAudioFocus binderDied() called. remove listener and abandonAudioFocus. id=" + id);
                        synchronized (focusLock) {
                            removeListenerProxy(focusProxies, id);
                        }
                        adapter.abandonAudioFocus(this);
                    }
                };
                addListenerProxy(focusProxies, id, afl);
                Log.d("PAL_SDK", "AudioService.requestAudioFocus listener not exist. new listener=" + afl);

                try {
                    // Flags 0. Linking ties cleanup to the client process, so a client that
                    // crashes does not keep holding focus.
                    audioFocusDispatcher.asBinder().linkToDeath(afl, 0);
                    Log.d("PAL_SDK", "AudioService.requestAudioFocus linkToDeath. audioFocusDispatcher=" + audioFocusDispatcher);
                } catch (Exception e) {
                    Log.e("PAL_SDK", "exception caught", e);
                    e.printStackTrace();
                }
            } else {
                Log.d("PAL_SDK", "AudioService.requestAudioFocus listener found. listener=" + afl);
            }
        }

        // Focus changes keep going to the dispatcher stored when the proxy was created, even if
        // this call passes a different one.
        int ret = adapter.requestAudioFocus(afl, streamType, durationHint);

        Log.d("PAL_SDK", "AudioService.requestAudioFocus adapter return " + ret);

        return ret;
    }

    @Override
    public int abandonAudioFocus(AudioFocusDispatcher audioFocusDispatcher, String id) throws RemoteException {
        Log.d("PAL_SDK", "AudioService.abandonAudioFocus audioFocusDispatcher=" + audioFocusDispatcher + " id=" + id);

        OnAudioFocusChangeProxy afl;
        synchronized (focusLock) {
            // Removing first means a second abandon for the same id returns
            // AUDIOFOCUS_REQUEST_FAILED without reaching the adapter.
            afl = removeListenerProxy(focusProxies, id);
        }

        if (afl == null) {
            Log.e("PAL_SDK", "AudioService.abandonAudioFocus listener not found, return AudioManager.AUDIOFOCUS_REQUEST_FAILED");
            return AudioManager.AUDIOFOCUS_REQUEST_FAILED;
        } else {
            Log.d("PAL_SDK", "AudioService.abandonAudioFocus unlinkToDeath. audioFocusDispatcher=" + audioFocusDispatcher);
            try {
                // Unlinking keeps binderDied from removing and abandoning again if the client dies
                // later.
                audioFocusDispatcher.asBinder().unlinkToDeath(afl, 0);
            } catch (Exception e) {
                Log.e("PAL_SDK", "exception caught", e);
                e.printStackTrace();
            }
            int ret = this.adapter.abandonAudioFocus(afl);
            Log.d("PAL_SDK", "AudioService.abandonAudioFocus listener found, return " + ret + ". listener=" + afl);
            return ret;
        }
    }

    @Override
    public int requestMicFocus(int micType, int durationHint, AudioFocusDispatcher audioFocusDispatcher,
                               String id, String packageName) throws RemoteException {

        Log.d("PAL_SDK", "AudioService.requestMicFocus micType=" + micType + " durationHint=" + durationHint + " audioFocusDispatcher=" + audioFocusDispatcher + " id=" + id + " processId=" + packageName);

        // Same checks and failure result as requestAudioFocus.
        if (adapter == null || TextUtils.isEmpty(id) || audioFocusDispatcher == null || !audioFocusDispatcher.asBinder().isBinderAlive()) {
            Log.e("PAL_SDK", "AudioService.requestAudioFocus params error, return AudioManager.AUDIOFOCUS_REQUEST_FAILED");
            return AudioManager.AUDIOFOCUS_REQUEST_FAILED;
        }

        OnAudioFocusChangeProxy afl;
        synchronized (focusLock) {
            // Mirrors requestAudioFocus but uses micFocusProxies and a death handler that calls
            // abandonMicFocus.
            afl = getListenerProxy(micFocusProxies, id);
            if (afl == null) {
                int processId = -1;
                try {
                    processId = Integer.parseInt(packageName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                afl = new OnAudioFocusChangeProxy(processId, id, audioFocusDispatcher) {
                    public void binderDied() {
                        Log.e("PAL_SDK", "AudioService.requestMicFocus binderDied() called. remove listener and abandonMicFocus. id=" + id);
                        synchronized (focusLock) {
                            removeListenerProxy(micFocusProxies, id);
                        }
                        adapter.abandonMicFocus(this);
                    }
                };
                addListenerProxy(micFocusProxies, id, afl);
                Log.d("PAL_SDK", "AudioService.requestMicFocus listener not exist. new listener=" + afl);

                try {
                    audioFocusDispatcher.asBinder().linkToDeath(afl, 0);
                    Log.d("PAL_SDK", "AudioService.requestMicFocus linkToDeath. audioFocusDispatcher=" + audioFocusDispatcher);
                } catch (Exception e) {
                    Log.e("PAL_SDK", "exception caught", e);
                    e.printStackTrace();
                }
            } else {
                Log.d("PAL_SDK", "AudioService.requestMicFocus listener found. listener=" + afl);
            }
        }

        // The adapter's result is returned unchanged.
        int ret = adapter.requestMicFocus(afl, micType, durationHint);

        Log.d("PAL_SDK", "AudioService.requestMicFocus adapter return " + ret);

        return ret;
    }

    /**
     * Mic counterpart of abandonAudioFocus. It removes the proxy, then calls
     * adapter.abandonMicFocus.
     */
    @Override
    public int abandonMicFocus(AudioFocusDispatcher audioFocusDispatcher, String id) throws RemoteException {
        Log.d("PAL_SDK", "AudioService.abandonMicFocus audioFocusDispatcher=" + audioFocusDispatcher + " id=" + id);

        OnAudioFocusChangeProxy afl;
        synchronized (focusLock) {
            afl = removeListenerProxy(micFocusProxies, id);
        }

        if (afl == null) {
            Log.e("PAL_SDK", "AudioService.abandonMicFocus listener not found, return AudioManager.AUDIOFOCUS_REQUEST_FAILED");
            return AudioManager.AUDIOFOCUS_REQUEST_FAILED;
        } else {
            Log.d("PAL_SDK", "AudioService.abandonMicFocus unlinkToDeath. audioFocusDispatcher=" + audioFocusDispatcher);
            try {
                audioFocusDispatcher.asBinder().unlinkToDeath(afl, 0);
            } catch (Exception e) {
                Log.e("PAL_SDK", "exception caught", e);
                e.printStackTrace();
            }
            int ret = this.adapter.abandonMicFocus(afl);
            Log.d("PAL_SDK", "AudioService.abandonAudioFocus listener found, return " + ret + ". listener=" + afl);
            return ret;
        }
    }

    /**
     * Runs on whichever thread the adapter reports from. Holding the callbacks lock keeps register
     * and unregister from running between beginBroadcast and finishBroadcast, which must be
     * paired.
     */
    private void notifyStreamMuteStateChanged(final int streamType, final boolean mute) {
        Log.d("PAL_SDK", "AudioService:notifyStreamMuteStateChanged" + " streamType:" + streamType + " mute:" + mute);
        synchronized (streamVolumeCallbacks) {
            final int lengthStream = streamVolumeCallbacks.beginBroadcast();
            for (int i = 0; i < lengthStream; i++) {
                try {
                    final StreamVolumeListener cb = streamVolumeCallbacks.getBroadcastItem(i);
                    // A failure for one callback is logged, and the loop goes on to the rest.
                    cb.onMuteChanged(streamType, mute);
                } catch (Exception e) {
                    Log.e("PAL_SDK", "exception caught", e);
                    e.printStackTrace();
                }
            }
            streamVolumeCallbacks.finishBroadcast();
        }
    }

    /**
     * Same broadcast pattern as notifyStreamMuteStateChanged, calling onVolumeChanged instead.
     */
    private void notifyStreamVolumeChanged(final int streamType, final int volume) {
        Log.d("PAL_SDK", "AudioService:notifyStreamVolumeChanged" + " streamType:" + streamType + " volume:" + volume);
        synchronized (streamVolumeCallbacks) {
            final int lengthStream = streamVolumeCallbacks.beginBroadcast();
            for (int i = 0; i < lengthStream; i++) {
                try {
                    final StreamVolumeListener cb = streamVolumeCallbacks.getBroadcastItem(i);
                    cb.onVolumeChanged(streamType, volume);
                } catch (Exception e) {
                    Log.e("PAL_SDK", "exception caught", e);
                    e.printStackTrace();
                }
            }
            streamVolumeCallbacks.finishBroadcast();
        }
    }

    /**
     * Other BaseAdapter types are ignored and leave the current adapter in place. Example: with
     * two remote callbacks and adapter A listening, setAdapter(B) detaches the listener from A and
     * attaches it to B; with no callbacks, the flag is cleared and nothing is attached.
     */
    public void setAdapter(BaseAdapter adapter) {
        if (adapter instanceof AudioAdapter) {
            AudioAdapter previous = this.adapter;
            this.adapter = (AudioAdapter) adapter;
            synchronized (streamVolumeCallbacks) {
                if (streamVolumeListenerRegistered && previous != null) {
                    previous.unregisterOnStreamVolumeChangeListener(streamVolumeListener);
                }
                final int callbackCount = streamVolumeCallbacks.getRegisteredCallbackCount();
                if (callbackCount > 0) {
                    streamVolumeListenerRegistered = true;
                    this.adapter.registerOnStreamVolumeChangeListener(streamVolumeListener);
                } else {
                    streamVolumeListenerRegistered = false;
                }
            }
        }
    }

    @Override
    public IBinder getBinder() {
        return this;
    }
}
