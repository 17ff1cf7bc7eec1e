/*
 * Exercises the audio path end to end: a PALAudioManager from manager() reaches the simulated car
 * audio in car.audio, and results come back as return values or through listeners. Focus changes
 * reach holders asynchronously, so tests wait with CoreHost.await or idle the main looper before
 * checking them. Two tests skip the client and drive an AudioService directly with hand-made
 * dispatchers. Two others clear PALServiceManager platform support flags to take other paths.
 */
package com.tencent.tai.pal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.os.IBinder;
import android.os.Looper;

import com.tencent.tai.pal.audio.AudioFocusDispatcher;
import com.tencent.tai.pal.audio.AudioService;
import com.tencent.tai.pal.audio.IAudio;
import com.tencent.tai.pal.client.PALAudioManager;
import com.tencent.tai.pal.client.PALServiceManager;
import com.tencent.tai.pal.exception.FeatureNotSupportedException;
import com.tencent.tai.pal.host.CoreHost;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class AudioTest extends CarTestBase {

    private static final int MUSIC = AudioManager.STREAM_MUSIC;

    /**
     * Records the focus changes a holder is told.
     */
    private static class Holder implements AudioManager.OnAudioFocusChangeListener {
        /**
         * Kept in arrival order, so index 0 is the first change the holder was told.
         */
        final List<Integer> changes = new ArrayList<>();

        @Override
        public void onAudioFocusChange(int focusChange) {
            changes.add(focusChange);
        }
    }

    @Test
    public void volumeAndMuteReachTheCarAndComeBackThroughTheListener() {
        PALAudioManager audio = manager(PALAudioManager.class);
        final List<String> events = new ArrayList<>();
        audio.registerStreamVolumeListener(new PALAudioManager.StreamVolumeListener() {
            public void onStreamVolumeChanged(int streamType, int volume) { events.add(streamType + " volume " + volume); }
            public void onStreamMuteStateChanged(int streamType, boolean mute) { events.add(streamType + " mute " + mute); }
        });

        // Setting 11 returns 1 and fires the first volume event. Raising then gives 12, and 99 is
        // clamped to the stream maximum, which the event list shows as 15.
        assertEquals(1, audio.setStreamVolume(MUSIC, 11));
        assertEquals(12, audio.adjustStreamVolume(MUSIC, IAudio.ADJUST_RAISE, 0));
        audio.setStreamVolume(MUSIC, 99);
        assertEquals(audio.getStreamMaxVolume(MUSIC), audio.getStreamVolume(MUSIC));
        // Toggling mute reports a mute event instead of a volume event, making four events in all;
        // 3 is STREAM_MUSIC.
        audio.adjustStreamVolume(MUSIC, IAudio.ADJUST_TOGGLE_MUTE, 0);
        assertTrue(audio.isStreamMute(MUSIC));
        assertEquals("[3 volume 11, 3 volume 12, 3 volume 15, 3 mute true]", events.toString());

        assertEquals(MUSIC, audio.getCurrentActiveStream());
        // adjustVolume works on the active stream, music, and lowers the clamped 15 to 14.
        // adjustAllVolume then lowers every stream by one: music to 13, and ring to one below the
        // value read before.
        assertEquals(14, audio.adjustVolume(IAudio.ADJUST_LOWER, 0));
        int ring = car.audio.getStreamVolume(AudioManager.STREAM_RING);
        audio.adjustAllVolume(IAudio.ADJUST_LOWER, 0, 0);
        assertEquals(13, audio.getStreamVolume(MUSIC));
        assertEquals(ring - 1, audio.getStreamVolume(AudioManager.STREAM_RING));
    }

    @Test
    public void aTransientRequestTakesFocusFromTheHolderUntilItIsAbandoned() throws Exception {
        PALAudioManager audio = manager(PALAudioManager.class);
        final Holder player = new Holder();
        Holder navigation = new Holder();

        assertEquals(IAudio.AUDIOFOCUS_REQUEST_GRANTED, audio.requestAudioFocus(player, MUSIC, AudioManager.AUDIOFOCUS_GAIN));
        assertEquals(IAudio.AUDIOFOCUS_REQUEST_GRANTED, audio.requestAudioFocus(navigation, AudioManager.STREAM_NOTIFICATION,
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT, "TAG_navigation"));
        assertEquals(AudioManager.STREAM_NOTIFICATION, audio.getCurrentActiveStream());
        // The loss is delivered asynchronously, so the test waits for it rather than reading the
        // list at once.
        assertTrue(CoreHost.await(() -> !player.changes.isEmpty()));
        assertEquals(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT, (int) player.changes.get(0));

        // Abandoning the transient holder hands focus back. The player gets a second change, GAIN,
        // and the active stream returns to music, while navigation, which never lost focus, is
        // told nothing.
        assertEquals(IAudio.AUDIOFOCUS_REQUEST_GRANTED, audio.abandonAudioFocus(navigation));
        assertTrue(CoreHost.await(() -> player.changes.size() == 2));
        assertEquals(AudioManager.AUDIOFOCUS_GAIN, (int) player.changes.get(1));
        assertEquals(MUSIC, audio.getCurrentActiveStream());
        assertTrue(navigation.changes.isEmpty());
    }

    @Test
    public void micFocusMovesBetweenHolders() throws Exception {
        PALAudioManager audio = manager(PALAudioManager.class);
        final Holder voip = new Holder();
        Holder voice = new Holder();

        assertEquals(IAudio.AUDIOFOCUS_REQUEST_GRANTED, audio.requestMicFocus(voip, IAudio.TX_MIC_VOIP, AudioManager.AUDIOFOCUS_GAIN));
        assertEquals(IAudio.AUDIOFOCUS_REQUEST_GRANTED, audio.requestMicFocus(voice, IAudio.TX_MIC_VR, AudioManager.AUDIOFOCUS_GAIN));
        // voice asked with AUDIOFOCUS_GAIN, and voip is told the plain AUDIOFOCUS_LOSS rather than
        // a transient one.
        assertTrue(CoreHost.await(() -> !voip.changes.isEmpty()));
        assertEquals(AudioManager.AUDIOFOCUS_LOSS, (int) voip.changes.get(0));
        assertEquals(IAudio.AUDIOFOCUS_REQUEST_GRANTED, audio.abandonMicFocus(voice));
        // A second abandon by a holder that no longer has mic focus answers 0 instead of granted.
        assertEquals(0, audio.abandonMicFocus(voice));
    }

    @Test
    public void oneListenerGivesBackAudioAndMicFocusOneByOne() {
        PALAudioManager audio = manager(PALAudioManager.class);
        Holder caller = new Holder();
        // The same listener holds audio focus and mic focus at once, and each abandon releases
        // only its own kind.
        assertEquals(IAudio.AUDIOFOCUS_REQUEST_GRANTED, audio.requestAudioFocus(caller, MUSIC, AudioManager.AUDIOFOCUS_GAIN));
        assertEquals(IAudio.AUDIOFOCUS_REQUEST_GRANTED, audio.requestMicFocus(caller, IAudio.TX_MIC_VOIP, AudioManager.AUDIOFOCUS_GAIN));
        assertEquals(IAudio.AUDIOFOCUS_REQUEST_GRANTED, audio.abandonAudioFocus(caller));
        assertEquals(IAudio.AUDIOFOCUS_REQUEST_GRANTED, audio.abandonMicFocus(caller));
        // After both abandons, a new mic request must not reach caller. Idling the main looper
        // runs any queued focus callbacks before the check.
        audio.requestMicFocus(new Holder(), IAudio.TX_MIC_VR, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(caller.changes.isEmpty());
    }

    /**
     * A client's focus dispatcher as the core sees it; its death is announced by hand.
     */
    private static class Dispatcher extends AudioFocusDispatcher.AudioFocusDispatcherStub {
        final List<Integer> changes = new ArrayList<>();
        /**
         * Filled in by linkToDeath so the test can call binderDied itself, as if the client
         * process had gone.
         */
        IBinder.DeathRecipient death;

        @Override
        public void onFocusChanged(int focusChange, String id) {
            changes.add(focusChange);
        }

        @Override
        public void linkToDeath(IBinder.DeathRecipient recipient, int flags) {
            death = recipient;
        }
    }

    @Test
    public void aDeadClientsMicFocusIsReleased() throws Exception {
        AudioService server = new AudioService();
        server.setAdapter(car.audio);
        Dispatcher voip = new Dispatcher();
        // Granting mic focus links to the dispatcher's death, which fills in the death field used
        // on the next line.
        server.requestMicFocus(IAudio.TX_MIC_VOIP, AudioManager.AUDIOFOCUS_GAIN, voip, "1-voip", "1");
        voip.death.binderDied();
        // Had voip still held mic focus, this request would have told it a loss; its empty list
        // shows the death released it.
        server.requestMicFocus(IAudio.TX_MIC_VR, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT, new Dispatcher(), "2-voice", "2");
        assertTrue(voip.changes.isEmpty());
    }

    @Test
    public void withoutAnAdapterTheAudioServerAnswersItsDefaults() throws Exception {
        AudioService server = new AudioService();
        // No setAdapter call was made, so every answer here is the fallback: false, null, and
        // AUDIOFOCUS_REQUEST_FAILED for both focus kinds.
        assertFalse(server.shouldUseAudioAttributes());
        assertNull(server.getAudioAttributes(IAudio.TX_MEDIA, null));
        assertEquals(AudioManager.AUDIOFOCUS_REQUEST_FAILED,
                server.requestAudioFocus(MUSIC, AudioManager.AUDIOFOCUS_GAIN, new Dispatcher(), "1-music", "1"));
        assertEquals(AudioManager.AUDIOFOCUS_REQUEST_FAILED,
                server.requestMicFocus(IAudio.TX_MIC_VR, AudioManager.AUDIOFOCUS_GAIN, new Dispatcher(), "1-voice", "1"));
    }

    @Test
    public void streamTypesAndAttributesFollowTheTxTypes() {
        PALAudioManager audio = manager(PALAudioManager.class);
        assertEquals(AudioManager.STREAM_VOICE_CALL, audio.getStreamType(IAudio.TX_PHONE));
        // The two navigation guidance levels map to one stream type.
        assertEquals(audio.getStreamType(IAudio.TX_NAVI_GUIDANCE_L2), audio.getStreamType(IAudio.TX_NAVI_GUIDANCE_L1));
        assertTrue(audio.shouldUseAudioAttributes());

        AudioAttributes media = audio.getAudioAttributes(IAudio.TX_MEDIA, null);
        assertEquals(AudioAttributes.USAGE_MEDIA, media.getUsage());
        assertEquals(AudioAttributes.CONTENT_TYPE_MUSIC, media.getContentType());
        // With a valid tag such as A_b, the usage still follows the tx type, here
        // USAGE_VOICE_COMMUNICATION for TX_BT_PHONE.
        assertEquals(AudioAttributes.USAGE_VOICE_COMMUNICATION, audio.getAudioAttributes(IAudio.TX_BT_PHONE, "A_b").getUsage());
        // Each of these tags must be refused with IllegalArgumentException: the empty tag, one
        // starting with an underscore, one ending with one, and A1. A tag that returns normally
        // fails the test, naming its value.
        for (String tag : new String[]{"", "_A", "A_", "A1"}) {
            try {
                audio.getAudioAttributes(IAudio.TX_MEDIA, tag);
                fail("tag " + tag);
            } catch (IllegalArgumentException expected) {
            }
        }
    }

    @Test
    public void focusTakesTheAndroidPathWhenThePlatformPathIsUnsupported() {
        // Clearing this flag sends focus calls to Android's AudioManager. This is checked through
        // the Robolectric shadow, which records the last request and the last abandoned listener.
        PALServiceManager.getPlatformSupportInfo().audio_requestAudioFocus_abandonAudioFocus_supported = false;
        PALAudioManager audio = manager(PALAudioManager.class);
        Holder player = new Holder();

        assertEquals(AudioManager.AUDIOFOCUS_REQUEST_GRANTED, audio.requestAudioFocus(player, MUSIC, AudioManager.AUDIOFOCUS_GAIN));
        AudioManager androidAudio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        assertSame(player, shadowOf(androidAudio).getLastAudioFocusRequest().listener);
        assertEquals(AudioManager.STREAM_MUSIC, car.audio.getCurrentActiveStream());
        audio.abandonAudioFocus(player);
        assertSame(player, shadowOf(androidAudio).getLastAbandonedAudioFocusListener());
    }

    @Test
    public void aCallThatThePlatformDoesNotSupportThrows() {
        // With adjustVolume marked unsupported, the call throws FeatureNotSupportedException, and
        // the unchanged car volume shows it never reached the car.
        PALServiceManager.getPlatformSupportInfo().audio_adjustVolume_supported = false;
        int volume = car.audio.getStreamVolume(MUSIC);
        try {
            manager(PALAudioManager.class).adjustVolume(IAudio.ADJUST_RAISE, 0);
            fail();
        } catch (FeatureNotSupportedException expected) {
        }
        assertEquals(volume, car.audio.getStreamVolume(MUSIC));
    }
}
