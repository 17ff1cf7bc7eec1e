/*
 * Exposes audio control and audio/mic focus to the client by forwarding each call over a bound
 * remote AudioApi, with local fallbacks when the remote side is too old, unsupported or failing.
 * The base proxy reports binding through onBinderConnected/onBinderDisconnected, which set or
 * clear service and re-register the shared volume callback whenever listeners are present.
 * Stream-volume events arrive on the remote callback and fan out to a copy-on-write listener list.
 * Focus requests are stored under a string key built from client, listener and tag; the service
 * echoes that key back through focusCallback, and EventHandler posts it to a looper where the
 * stored listener is looked up and invoked.
 */
package com.tencent.tai.pal.client.cs.proxy;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.AudioManager.OnAudioFocusChangeListener;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.os.RemoteException;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.tai.pal.PlatformSupportInfo;
import com.tencent.tai.pal.VersionCompat;
import com.tencent.tai.pal.VersionInfo;
import com.tencent.tai.pal.audio.AudioApi;
import com.tencent.tai.pal.audio.AudioApi.AudioApiStub;
import com.tencent.tai.pal.audio.AudioAttributesMapper;
import com.tencent.tai.pal.audio.AudioFocusDispatcher;
import com.tencent.tai.pal.audio.AudioFocusDispatcher.AudioFocusDispatcherStub;
import com.tencent.tai.pal.audio.StreamVolumeListener.StreamVolumeListenerStub;
import com.tencent.tai.pal.client.PALAudioManager;
import com.tencent.tai.pal.client.cs.BaseServiceProxy;
import com.tencent.tai.pal.exception.FeatureNotSupportedException;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

final class AudioManagerClient extends BaseServiceProxy implements PALAudioManager {
    private AudioApi service;

    private final Object listenerLock = new Object();
    /**
     * Copy-on-write so the remote callback can iterate without holding listenerLock while
     * listeners are added or removed on other threads.
     */
    private List<StreamVolumeListener> listeners = new CopyOnWriteArrayList<StreamVolumeListener>();

    AudioManagerClient(Context context) {
        super(context, "com.tencent.tai.pal.AUDIO", null);
    }

    @Override
    public void registerStreamVolumeListener(StreamVolumeListener listener) {
        // The unlocked contains check skips the lock for an already-registered listener; the
        // second check under the lock stops two threads from adding the same listener.
        if(!listeners.contains(listener)) {
            synchronized (listenerLock) {
                if(!listeners.contains(listener)) {
                    if( listeners.add(listener) ) {
                        // the remote callback is registered once, for the first listener
                        if( listeners.size() == 1 ) {
                            registerCallback();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void unregisterStreamVolumeListener(StreamVolumeListener listener) {
        synchronized (listenerLock) {
            if( listeners.remove(listener) ) {
                // Only removal of the last listener drops the remote registration, mirroring the
                // first-listener registration in register.
                if( listeners.size() == 0 ) {
                    unregisterCallback();
                }
            }
        }
    }

    private void registerCallback() {
        try{
            // With no binder yet this does nothing; the listener stays in the list and
            // onBinderConnected registers the callback once the service arrives.
            if( service != null ) {
                service.registerVolumeListener(callback);
            }
        } catch(RemoteException e) {
            Log.e("PAL_SDK", "exception caught", e);
            e.printStackTrace();
        }
    }

    private void unregisterCallback() {
        try{
            if( service != null ) {
                service.unregisterVolumeListener(callback);
            }
        } catch(RemoteException e) {
            Log.e("PAL_SDK", "exception caught", e);
            e.printStackTrace();
        }

    }

    /**
     * Single callback object shared by every listener, so the service sees one registration per
     * client however many listeners exist.
     */
    private StreamVolumeListenerStub callback = new StreamVolumeListenerStub() {
        @Override
        public void onMuteChanged(int stream, boolean state) throws RemoteException {
            // Iterates a snapshot of the copy-on-write list, so a listener unregistered during
            // dispatch may still get this event.
            for(StreamVolumeListener listener : listeners) {
                if( listener != null ) {
                    listener.onStreamMuteStateChanged(stream, state);
                }
            }
        }

        @Override
        public void onVolumeChanged(int stream, int volume) throws RemoteException {
            for(StreamVolumeListener listener : listeners) {
                if( listener != null ) {
                    listener.onStreamVolumeChanged(stream, volume);
                }
            }
        }
    };

    @Override
    protected void onBinderConnected(IBinder service) {
        this.service = AudioApiStub.asInterface(service);

        // Re-registers after a (re)connection when listeners were added while unbound or survived
        // a disconnect.
        if( listeners != null
                && listeners.size() > 0 ) {
            registerCallback();
        }
    }

    @Override
    protected void onBinderDisconnected() {
        // Must run before service is cleared, because unregisterCallback does nothing once service
        // is null.
        unregisterCallback();

        service = null;
    }

    @Override
    public int getStreamType(int tx_stream) {
        ensureServiceConnected();

        try{
            // remote versions older than VERSION_TX_IM_RING get TX_NOTIFICATION instead of TX_IM_RING
            if (tx_stream == TX_IM_RING) {
                VersionInfo versionInfo = VersionInfo.getRemoteVersion();
                if (versionInfo != null) {
                    if (versionInfo.compareTo(VersionCompat.VERSION_TX_IM_RING) < 0) {
                        Log.e("PAL_SDK", "versionInfo.compareTo(VersionCompat.VERSION_TX_IM_RING) < 0");
                        Log.e("PAL_SDK", "force cast TX_IM_RING to TX_NOTIFICATION");
                        tx_stream = TX_NOTIFICATION;
                    }
                }
            } else if (tx_stream == TX_NAVI_GUIDANCE_L1) {
                Log.e("PAL_SDK", "force cast TX_NAVI_GUIDANCE_L1 to TX_NAVI_GUIDANCE_L2");
                tx_stream = TX_NAVI_GUIDANCE_L2;
            }

            return service.getStreamType(tx_stream);
        } catch(RemoteException e) {
            Log.e("PAL_SDK", "exception caught", e);
            e.printStackTrace();
        }

        // -1 signals a failed remote call.
        return -1;
    }

    @Override
    public boolean shouldUseAudioAttributes() {
        ensureServiceConnected();

        try{
            VersionInfo version = VersionInfo.getRemoteVersion();
            if( version != null ) {
                if( version.compareTo(VersionCompat.VERSION_AUDIO_ATTRIBUTES) >= 0 ) {
                    boolean result = service.shouldUseAudioAttributes();
                    Log.d("PAL_SDK", "shouldUseAudioAttributes supported. result=" + result);
                    return result;
                }
            }
        } catch(RemoteException e) {
            Log.e("PAL_SDK", "exception caught", e);
            e.printStackTrace();
        }

        // Used when the remote version is unknown, older than VERSION_AUDIO_ATTRIBUTES, or the
        // call threw; the answer then depends only on the local platform level.
        boolean result = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        Log.d("PAL_SDK", "shouldUseAudioAttributes default result=" + result);
        return result;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public AudioAttributes getAudioAttributes(int tx_stream, String tag) {
        // Examples: "MEDIA" and "MY_APP" pass, "_APP", "APP_" and "APP1" throw; an empty string
        // also fails the pattern and throws, so the default below is reached only for a null tag.
        if(tag != null
        && !tag.matches( "[a-zA-Z]+([_a-zA-Z]*[a-zA-Z]+)?" ) ) {
            //tag 只能含大小写字母和下划线,开头和结尾不能是下划线
            throw new IllegalArgumentException("illegal argument tag=" + tag);
        }

        // Default tag from the package name with dots replaced, e.g. "com.example.app" becomes
        // "TAG_com_example_app"; if reading the package fails the tag stays null.
        if(TextUtils.isEmpty(tag)) {
            try {
                String clientPackageName = getContext().getPackageName();
                clientPackageName = clientPackageName.replace( '.', '_' );
                tag = "TAG_" + clientPackageName;
            } catch (Exception e) {
                e.printStackTrace();
                tag = null;
            }
        }


        ensureServiceConnected();

        try{
            VersionInfo version = VersionInfo.getRemoteVersion();
            if( version != null ) {
                if( version.compareTo(VersionCompat.VERSION_GET_AUDIO_ATTRIBUTES) >= 0 ) {
                    AudioAttributes result = service.getAudioAttributes(tx_stream, tag);
                    Log.d("PAL_SDK", "getAudioAttributes supported. tx_stream=" + tx_stream + " result=" + result);
                    return result;
                }
            }
        } catch(RemoteException e) {
            Log.e("PAL_SDK", "exception caught", e);
            e.printStackTrace();
        }

        // Local mapping from the stream type, used when the remote version is unknown, too old, or
        // the remote call threw.
        AudioAttributes result = AudioAttributesMapper.fromStreamType(tx_stream);
        Log.d("PAL_SDK", "getAudioAttributes default tx_stream=" + tx_stream + " result=" + result);
        return result;
    }

    @Override
    public boolean isStreamMute(int stream) {
        ensureServiceConnected();

        try{
            return service.isStreamMuted(stream);
        } catch(RemoteException e) {
            Log.e("PAL_SDK", "exception caught", e);
            e.printStackTrace();
        }

        // A failed call reports the stream as not muted.
        return false;
    }

    @Override
    public int getStreamMaxVolume(int stream) {
        ensureServiceConnected();

        try{
            return service.getStreamMaxVolume(stream);
        } catch(RemoteException e) {
            Log.e("PAL_SDK", "exception caught", e);
            e.printStackTrace();
        }

        // -1 signals a failed remote call.
        return -1;
    }

    @Override
    public int adjustStreamVolume(int streamType, int direction,
            int flags) {
        ensureServiceConnected() ;
        
        // A null support info is treated as supported and the call goes through; only an explicit
        // false flag throws.
        PlatformSupportInfo info = getPlatformSupportInfo();
        if (info != null)
        {
            if (!info.audio_adjustStreamVolume_supported)
            {
                throw new FeatureNotSupportedException("PALAudioManager.adjustStreamVolume");
            }
        }
        
        try{
            return service.adjustStreamVolume(streamType, direction, flags);
        } catch(RemoteException e) {
            Log.e("PAL_SDK", "exception caught", e);
            e.printStackTrace();
            
        }

        // 0 is also what a failed remote call returns, so callers cannot tell it apart from a
        // remote result of 0.
        return 0;
    }
    
    @Override
    public int adjustVolume(int direction, int flags) {
    	ensureServiceConnected();
    
        // Same support rule as adjustStreamVolume: null info proceeds, a false flag throws.
        PlatformSupportInfo info = getPlatformSupportInfo();
        if (info != null)
        {
            if (!info.audio_adjustVolume_supported)
            {
                throw new FeatureNotSupportedException("PALAudioManager.adjustVolume");
            }
        }
    	
    	try{
    		return service.adjustVolume(direction, flags);
    	} catch(RemoteException e){
            Log.e("PAL_SDK", "exception caught", e);
    		e.printStackTrace();
    	}
    	return 0;
    }
    

    @Override
    public int adjustAllVolume(int direction, int flags, int source) {
    	ensureServiceConnected();
        
        // Same support rule as adjustStreamVolume: null info proceeds, a false flag throws.
        PlatformSupportInfo info = getPlatformSupportInfo();
        if (info != null)
        {
            if (!info.audio_adjustAllVolume_supported)
            {
                throw new FeatureNotSupportedException("PALAudioManager.adjustAllVolume");
            }
        }
    	
 	try{
    		return service.adjustAllVolume(direction, flags, source);
    	} catch(RemoteException e){
            Log.e("PAL_SDK", "exception caught", e);
    		e.printStackTrace();
    	}
    	return 0;    	
    }

    @Override
    public int getCurrentActiveStream() {
        ensureServiceConnected();
        
        // Same support rule as adjustStreamVolume: null info proceeds, a false flag throws.
        PlatformSupportInfo info = getPlatformSupportInfo();
        if (info != null)
        {
            if (!info.audio_getCurrentActiveStream_supported)
            {
                throw new FeatureNotSupportedException("PALAudioManager.getCurrentActiveStream");
            }
        }
        
        try{
          return service.getCurrentActiveStream();
        } catch(RemoteException e){
            Log.e("PAL_SDK", "exception caught", e);
          e.printStackTrace();
        }
    	return 0;
    }
    
    @Override
    public int setStreamVolume(int stream_type, int stream_volume) {
        ensureServiceConnected();

        // Major version 3 or later returns the remote result; older or unknown versions use the
        // void call and report 1 on success. A RemoteException returns 0 without logging.
        VersionInfo version = VersionInfo.getRemoteVersion();
        try {
            if (version != null) {
                if (version.getMajorVersion() >= 3) {
                    return service.setStreamVolumeWithResult(stream_type, stream_volume);
                }
            }
            service.setStreamVolume(stream_type, stream_volume);
            return 1;
        } catch (RemoteException e) {
            e.printStackTrace();
            return 0;
        }
    
    }

    @Override
    public int getStreamVolume(int stream) {
        ensureServiceConnected();

        try{
              
              // -1 signals a failed remote call.
              return service.getStreamVolume(stream);
        } catch(RemoteException e) {
            Log.e("PAL_SDK", "exception caught", e);
            e.printStackTrace();
        }

        return -1;
    }

    @Override
    public void onAudioEvent(int event, int status) {
        // Fire-and-forget notification; a remote failure is only logged.
        ensureServiceConnected();

        try {
            service.onAudioEvent(event, status);
        } catch (RemoteException e) {
            Log.e("PAL_SDK", "exception caught", e);
            e.printStackTrace();
        }
    }

    /**
     * Pairs a listener with the tag it was first registered with, so its request key can be
     * rebuilt on removal, and records which of audio and mic focus it has asked for.
     */
    private static final class FocusRequest {
        private FocusRequest(OnAudioFocusChangeListener listener, String tag) {
            this.listener = listener;
            this.tag = tag;
        }

        private OnAudioFocusChangeListener listener;
        private String tag;
        /**
         * Set while this listener holds a request for audio focus or mic focus respectively; the
         * entry is dropped only when both are clear.
         */
        private boolean audio;
        private boolean mic;

        private void dispatchFocusChange(int focusChange) {
            listener.onAudioFocusChange(focusChange);
        }
    }

    /**
     * Both maps are guarded by requestLock and always change together. requestsByKey is keyed by
     * buildRequestKey(listener, tag).
     */
    private final HashMap<String, FocusRequest> requestsByKey = new HashMap<>();
    private final HashMap<OnAudioFocusChangeListener, FocusRequest> requestsByListener = new HashMap<>();
    private final Object requestLock = new Object();
    private FocusRequest findRequest( String key ) {
        //requestLock must be locked when call this method.
        return requestsByKey.get(key);
    }

    /**
     * Created during construction, so it binds to the looper of the thread that builds this
     * client, or the main looper if that thread has none.
     */
    private final EventHandler handler = new EventHandler();
    private class EventHandler {
        private final Handler handler;

        EventHandler() {
            Looper looper;
            if ((looper = Looper.myLooper()) == null) {
                looper = Looper.getMainLooper();
            }

            if (looper != null) {
                handler = new Handler(looper) {
                    @Override
                    public void handleMessage(Message msg) {
                        // msg.what carries the focus change and msg.obj the request key echoed
                        // back by the service.
                        FocusRequest request = null;
                        // Only the lookup is done under requestLock; the listener runs outside it.
                        // A request already removed by abandon yields null and the message is
                        // dropped.
                        synchronized (requestLock) {
                            request = findRequest( (String)msg.obj );
                        }

                        if( request != null ) {
                            request.dispatchFocusChange(msg.what);
                        }
                    }
                };
            } else {
                handler = null;
            }
        }

        Handler getHandler() {
            return handler;
        }
    }

    /**
     * Called by the service on a binder thread; posting moves listener delivery onto
     * EventHandler's looper.
     */
    private final AudioFocusDispatcher focusCallback = new AudioFocusDispatcherStub() {
        @Override
        public void onFocusChanged( int focusChange, String originTag ) {
            Message msg = handler.getHandler().obtainMessage(focusChange, originTag);
            handler.getHandler().sendMessage(msg);
        }
    };

    /**
     * Example: client string "C@1a", listener string "L@2b" and tag "TAG_x" give "C@1aL@2b-TAG_x";
     * a null or empty tag gives "C@1aL@2b". The client prefix separates keys of different client
     * instances that use the same listener.
     */
    private String buildRequestKey( OnAudioFocusChangeListener listener, String tag ) {
        return this.toString() + listener.toString() + (TextUtils.isEmpty(tag) ? "" : ("-"+tag));
    }

    /**
     * A listener already stored keeps its first tag, so its key never changes; a later request
     * only ORs in the new focus kind. Example: audio request then mic request leaves audio=true
     * and mic=true on one entry.
     */
    private FocusRequest getOrCreateRequest( OnAudioFocusChangeListener listener, String tag, boolean mic ) {
        synchronized (requestLock) {
            if( requestsByListener.containsKey(listener) ) {
                FocusRequest request = requestsByListener.get(listener);
                request.audio |= !mic;
                request.mic |= mic;
                return request;
            }

            String tagKey = buildRequestKey(listener, tag);

            FocusRequest request = new FocusRequest( listener, tag );
            request.audio = !mic;
            request.mic = mic;
            requestsByKey.put(tagKey, request);
            requestsByListener.put(listener, request);

            return request;
        }
    }

    /**
     * Returns null when the listener has no stored request. A request that still holds the other
     * kind of focus is returned but stays stored.
     */
    private FocusRequest removeRequest(OnAudioFocusChangeListener listener, boolean mic) {
        synchronized (requestLock) {
            if( requestsByListener.containsKey(listener) ) {
                FocusRequest request = requestsByListener.get(listener);
                // Example: audio=true, mic=true, abandoning audio (mic=false): request.mic is
                // true, so audio becomes false, mic stays true and the entry stays stored.
                // Abandoning mic next finds audio false and falls through to full removal.
                if( request != null && (mic ? request.audio : request.mic) ) {
                    request.audio &= mic;
                    request.mic &= !mic;
                    return request;
                }
                requestsByListener.remove(listener);
                if( request != null ) {
                    // The key is rebuilt from the stored listener and tag, so it matches the one
                    // used when the entry was put.
                    String tagKey = buildRequestKey(request.listener, request.tag);
                    return requestsByKey.remove(tagKey);
                }
            }

            return null;
        }
    }

    @Override
    public int requestAudioFocus(OnAudioFocusChangeListener l, int streamType, int durationHint) {
        // Null clientId falls back to the package-derived default below.
        return requestAudioFocus(l, streamType, durationHint, null);
    }

    @Override
    public int requestAudioFocus(OnAudioFocusChangeListener l, int streamType, int durationHint, String clientId) {
        if( l == null ) {
            throw new IllegalArgumentException("illegal null listener.");
        }

        // Examples: "NAVI" and "MY_APP" pass, "_NAVI" and "NAVI2" throw; an empty string also
        // fails the pattern, so the package default applies only to null.
        if( clientId != null
         && !clientId.matches( "[a-zA-Z]+([_a-zA-Z]*[a-zA-Z]+)?" ) ) {
            //clientId 只能含大小写字母和下划线,开头和结尾不能是下划线
            throw new IllegalArgumentException("illegal argument tag=" + clientId);
        }

        if(TextUtils.isEmpty(clientId)) {
            try {
                String clientPackageName = getContext().getPackageName();
                clientPackageName = clientPackageName.replace( '.', '_' );
                clientId = "TAG_" + clientPackageName;
            } catch (Exception e) {
                e.printStackTrace();
                clientId = null;
            }
        }

        ensureServiceConnected();

        PlatformSupportInfo info = getPlatformSupportInfo();
        // Unlike the adjust methods, a missing support info does not proceed remotely here; it
        // switches to the platform AudioManager.
        if(    info == null
            || info.audio_supported == false
         || info.audio_requestAudioFocus_abandonAudioFocus_supported == false
        )
        {
            return requestAudioFocusLegacy( l, streamType, durationHint );
        }

        // Stored before the remote call so the echoed key can be resolved, and left stored if the
        // call throws.
        FocusRequest request = getOrCreateRequest( l, clientId, false );
        // The variable named clientPackageName carries the process id as a string.
        String clientPackageName = "" + Process.myPid();

        try {
            return service.requestAudioFocus(streamType, durationHint, focusCallback, buildRequestKey(request.listener, request.tag), clientPackageName);
        } catch (RemoteException e) {
            Log.e("PAL_SDK", "exception caught", e);
            e.printStackTrace();
        }

        // 0 is returned when the remote call throws.
        return 0;
    }

    /**
     * Focus changes for this path come straight from the platform AudioManager, not through
     * focusCallback or EventHandler, and nothing is stored in the request maps.
     */
    private int requestAudioFocusLegacy(OnAudioFocusChangeListener l, int streamType, int durationHint) {
        Context context = getContext();
        if( context == null ) {
            return 0;
        }

        AudioManager audioService = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        //noinspection ResourceType
        return audioService.requestAudioFocus(l, streamType, durationHint);
    }

    @Override
    public int abandonAudioFocus(OnAudioFocusChangeListener l) {
        if( l == null ) {
            throw new IllegalArgumentException("illegal null listener.");
        }

        ensureServiceConnected();

        PlatformSupportInfo info = getPlatformSupportInfo();
        if(    info == null
            || info.audio_supported == false
         || info.audio_requestAudioFocus_abandonAudioFocus_supported == false
        )
        {
            return abandonAudioFocusLegacy( l );
        }

        // The request is removed before the remote call unless the listener still holds mic focus,
        // so focus messages already queued for its key are dropped. An unknown listener returns 0
        // without a remote call.
        FocusRequest request = removeRequest( l, false );
        try {
            return request != null ? service.abandonAudioFocus(focusCallback, buildRequestKey(request.listener, request.tag)) : 0;
        } catch (RemoteException e) {
            Log.e("PAL_SDK", "exception caught", e);
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * Counterpart of requestAudioFocusLegacy; returns 0 when no context is available.
     */
    private int abandonAudioFocusLegacy(OnAudioFocusChangeListener l) {
        Context context = getContext();
        if( context == null ) {
            return 0;
        }

        AudioManager audioService = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        //noinspection ResourceType
        return audioService.abandonAudioFocus(l);
    }

    @Override
    public int requestMicFocus(OnAudioFocusChangeListener l, int streamType, int durationHint) {
        if( l == null ) {
            throw new IllegalArgumentException("illegal null listener.");
        }

        ensureServiceConnected();

        // Without remote mic-focus support this returns 0; unlike audio focus there is no platform
        // fallback.
        PlatformSupportInfo info = getPlatformSupportInfo();
        if(    info == null
            || info.audio_supported == false
         || info.audio_requestMicFocus_abandonMicFocus_supported == false
        )
        {
            return 0;
        }

        // Shares the request maps with audio focus and uses no tag. A listener used for both keeps
        // a single request until both are abandoned.
        FocusRequest request = getOrCreateRequest( l, null, true );
        // As in requestAudioFocus, the process id string goes in the clientPackageName argument.
        String clientPackageName = "" + Process.myPid();
        try {
            return service.requestMicFocus(streamType, durationHint, focusCallback, buildRequestKey(request.listener, request.tag), clientPackageName);
        } catch (RemoteException e) {
            Log.e("PAL_SDK", "exception caught", e);
            e.printStackTrace();
        }

        return 0;
    }

    @Override
    public int abandonMicFocus(OnAudioFocusChangeListener l) {
        if( l == null ) {
            throw new IllegalArgumentException("illegal null listener.");
        }

        ensureServiceConnected();

        PlatformSupportInfo info = getPlatformSupportInfo();
        if( info == null
                || info.audio_supported == false
                || info.audio_requestMicFocus_abandonMicFocus_supported == false
                )
        {
            return 0;
        }

        // Clears only the mic flag when the listener still holds audio focus; otherwise the entry
        // is removed before the remote abandon, so queued focus messages for its key are dropped.
        // An unknown listener returns 0 without a remote call.
        FocusRequest request = removeRequest( l, true );
        try {
            return request != null ? service.abandonMicFocus(focusCallback, buildRequestKey(request.listener, request.tag)) : 0;
        } catch (RemoteException e) {
            Log.e("PAL_SDK", "exception caught", e);
            e.printStackTrace();
        }

        return 0;
    }
}
