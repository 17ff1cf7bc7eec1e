/*
 * Runs the whole library inside one Robolectric test. CoreHost starts the core inside the test
 * application and PALServiceManager connects the client to it. Each PAL manager is then fetched in
 * turn, given listeners, and exercised while PlatformAdapter.current() produces car-side events
 * that reach those listeners. The connection callback fills a one-element array, and the run waits
 * on it before any manager is used because support[0] is read right after the wait. Every section
 * registers its listeners before the car side changes anything, so the events it triggers have a
 * receiver.
 */
package com.tencent.tai.pal.example;

import android.app.Application;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;

import com.tencent.tai.pal.PlatformSupportInfo;
import com.tencent.tai.pal.audio.IAudio;
import com.tencent.tai.pal.client.PALAudioManager;
import com.tencent.tai.pal.client.PALBluetoothManager;
import com.tencent.tai.pal.client.PALCabinKeyInputManager;
import com.tencent.tai.pal.client.PALExtensibleManager;
import com.tencent.tai.pal.client.PALInsManager;
import com.tencent.tai.pal.client.PALNetworkManager;
import com.tencent.tai.pal.client.PALPowerManager;
import com.tencent.tai.pal.client.PALScreenManager;
import com.tencent.tai.pal.client.PALServiceManager;
import com.tencent.tai.pal.client.PALTelephoneManager;
import com.tencent.tai.pal.client.PALVehicleBasicInfoManager;
import com.tencent.tai.pal.client.PALVehicleRichInfoManager;
import com.tencent.tai.pal.host.CoreHost;
import com.tencent.tai.pal.input.CabinKeyEvent;
import com.tencent.tai.pal.input.KeyFilter;
import com.tencent.tai.pal.platform.adapter.PlatformAdapter;
import com.tencent.tai.pal.power.PowerInfo;
import com.tencent.tai.pal.telephone.PhoneContact;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/**
 * The library end to end: the host starts the core service on the stand-in car, then an app
 * connects and uses every manager while the car produces events. Run it with the README's example
 * command; it prints what comes back and checks nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class PALExample {

    /**
     * Prefixes every line with "[example]" so the run's lines can be told apart from other output
     * on standard out.
     */
    private static void print(String line) {
        System.out.println("[example] " + line);
    }

    @Test
    public void run() throws Exception {
        // The host's part: the core service starts and bindService can reach it.
        Application app = RuntimeEnvironment.getApplication();
        // Started first so that the client set up in the next block has a core to connect to.
        CoreHost.startCore(app);
        // car is the platform side that the rest of the run drives. Calls on car.audio, car.power
        // and the others produce the changes that the client managers then read or report.
        PlatformAdapter car = PlatformAdapter.current();

        // The app's part.
        final PlatformSupportInfo[] support = new PlatformSupportInfo[1];
        // onDisconnected and onError only print and leave support[0] null, so the await condition
        // below stays false when the connection fails.
        PALServiceManager.init(app, new PALServiceManager.ManagerStateListener() {
            public void onConnected(PlatformSupportInfo info) { support[0] = info; }
            public void onDisconnected() { print("disconnected"); }
            public void onError(int errorCode) { print("error " + errorCode); }
        });
        // support[0] is dereferenced on the next line, so the run must not pass this point until
        // onConnected has filled it.
        CoreHost.await(() -> support[0] != null);
        print("connected to " + PALServiceManager.getServerPackageName() + ", audio supported: " + support[0].audio_supported);

        // getManager is keyed by the manager's class, and the same call pattern fetches every
        // other manager below.
        PALAudioManager audio = PALServiceManager.getManager(PALAudioManager.class);
        // Registered before any volume change, so the set, raise, mute and car-side change below
        // can all report through it.
        audio.registerStreamVolumeListener(new PALAudioManager.StreamVolumeListener() {
            public void onStreamVolumeChanged(int streamType, int volume) { print("audio: stream " + streamType + " volume is now " + volume); }
            public void onStreamMuteStateChanged(int streamType, boolean mute) { print("audio: stream " + streamType + " muted " + mute); }
        });
        // music is the stream number the core maps TX_MEDIA to, and every later volume and focus
        // call uses that number rather than the TX_MEDIA constant.
        int music = audio.getStreamType(IAudio.TX_MEDIA);
        print("audio: TX_MEDIA plays on stream " + music + ", TX_PHONE on " + audio.getStreamType(IAudio.TX_PHONE)
                + ", attributes of TX_NAVI_GUIDANCE_L2: " + audio.getAudioAttributes(IAudio.TX_NAVI_GUIDANCE_L2, null));
        // Set to a known level first, so the raise that follows starts from 11 and the printed
        // volume shows the effect of the raise against getStreamMaxVolume.
        audio.setStreamVolume(music, 11);
        audio.adjustStreamVolume(music, IAudio.ADJUST_RAISE, 0);
        print("audio: set 11 then raised: " + audio.getStreamVolume(music) + " of " + audio.getStreamMaxVolume(music));
        // ADJUST_TOGGLE_MUTE flips the mute state, which isStreamMute reads back right after.
        audio.adjustStreamVolume(music, IAudio.ADJUST_TOGGLE_MUTE, 0);
        print("audio: muted after toggle: " + audio.isStreamMute(music));
        AudioManager.OnAudioFocusChangeListener navigation = focusChange -> print("audio: navigation focus change " + focusChange);
        // Uses the same one-element array idea as support: the lambda records the last focus
        // change so that the await below can test it.
        final int[] playerFocus = new int[1];
        AudioManager.OnAudioFocusChangeListener player = focusChange -> {
            playerFocus[0] = focusChange;
            print("audio: player focus change " + focusChange);
        };
        // The player takes long-term focus on the music stream first. The navigation request after
        // it is transient and may duck, and the await below watches for the release of that pair.
        audio.requestAudioFocus(player, music, AudioManager.AUDIOFOCUS_GAIN);
        audio.requestAudioFocus(navigation, AudioManager.STREAM_NOTIFICATION, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK, "TAG_navigation");
        // Read while the navigation request is still held, before it is abandoned on the next
        // line.
        print("audio: active stream while navigation speaks: " + audio.getCurrentActiveStream());
        audio.abandonAudioFocus(navigation);
        // Holds the run until the player's listener has been called with AUDIOFOCUS_GAIN, the
        // change the player waits for once navigation gives up its transient focus.
        CoreHost.await(() -> playerFocus[0] == AudioManager.AUDIOFOCUS_GAIN);
        // The navigation listener is reused here for mic focus, so mic focus changes also print
        // under the "navigation" label.
        print("audio: mic focus for voice input: " + audio.requestMicFocus(navigation, IAudio.TX_MIC_VR, AudioManager.AUDIOFOCUS_GAIN));
        // Changed from the car side rather than through audio, so any report of this change comes
        // through the StreamVolumeListener registered above.
        car.audio.setStreamVolume(music, 4);

        PALPowerManager power = PALServiceManager.getManager(PALPowerManager.class);
        // Registered before the car's charge is set to 15 percent on the next line, so a low-level
        // callback for that change can arrive.
        power.registerPowerLevelLowListener(level -> print("power: level low " + level));
        car.power.setPercentageOfPowerRemaining(15);
        PowerInfo info = power.getPowerInfo();
        // getPowerLevelAfterDriving is given 40000, which is the 40 km in the label expressed in
        // metres, the same unit as the range printed before it.
        print("power: type " + power.getPowerType() + ", " + info.getPercentageOfPowerRemaining() + "% left, range "
                + info.getCurrentDrivingRange() + " m, level after 40 km: " + power.getPowerLevelAfterDriving(40000));

        PALNetworkManager network = PALServiceManager.getManager(PALNetworkManager.class);
        // Java evaluates the concatenation left to right, so the calls run in print order: state
        // before, enable, enable again while already on, state after, then the mobile state and
        // the settings page.
        print("network: wifi state " + network.getWifiConnectionState() + ", enable wifi -> " + network.enableWifi(true)
                + ", again -> " + network.enableWifi(true) + ", wifi state " + network.getWifiConnectionState()
                + ", mobile state " + network.getMobileConnectionState() + ", settings page opened: " + network.jumpToNetworkSettingPage());

        PALVehicleBasicInfoManager basicInfo = PALServiceManager.getManager(PALVehicleBasicInfoManager.class);
        // Both vehicle listeners go in before the car shifts gear, drives, buckles a belt, changes
        // mode and sends a power event, so each of those five car calls can reach one of them.
        basicInfo.registerVehicleSpeedListener(speed -> print("vehicle: speed " + speed));
        basicInfo.registerVehicleBasicInfoListener(new PALVehicleBasicInfoManager.VehicleBasicInfoListener() {
            public void onPowerEventChange(int powerEvent) { print("vehicle: power event " + powerEvent); }
            public void onDayNightModeChanged(int mode) { print("vehicle: day/night mode " + mode); }
            // basicInfo is a local captured by the anonymous class, which compiles because it is
            // never reassigned; toGearString turns the gear number into text for printing.
            public void onGearChanged(int gear) { print("vehicle: gear " + basicInfo.toGearString(gear)); }
            public void onSeatBeltBuckledChanged(int seat, boolean buckled) { print("vehicle: seat " + seat + " buckled " + buckled); }
        });
        // The car-side events come in this order: gear D, speed 62.5, seat 1 buckled, day/night
        // mode 1, power event 2. The getters printed afterwards read the resulting state.
        car.vehicleBasicInfo.shiftGear(PALVehicleBasicInfoManager.GEAR_D);
        car.vehicleBasicInfo.drive(62.5f);
        car.vehicleBasicInfo.buckle(1, true);
        car.vehicleBasicInfo.setDayNightMode(1);
        car.vehicleBasicInfo.powerEvent(2);
        print("vehicle: device id " + basicInfo.getDeviceId() + ", vehicle id " + basicInfo.getVehicleId() + ", channel "
                + basicInfo.getChannel() + ", speed " + basicInfo.getSpeed() + ", gear " + basicInfo.getGear()
                + ", seat 1 buckled " + basicInfo.getSeatBeltBuckled(1) + ", permanent path " + basicInfo.getPermanentPartitionPath());

        PALVehicleRichInfoManager richInfo = PALServiceManager.getManager(PALVehicleRichInfoManager.class);
        // Both rich-info listeners come before the two car-side setters, so the disclaimer text
        // and the status change reach them; the getters afterwards read the same values back.
        richInfo.registerDrivingSafetyDisclaimerListener(text -> print("rich info: disclaimer now \"" + text + "\""));
        richInfo.registerOnDrivingControlStatusChangeListener(status -> print("rich info: driving control status " + status));
        car.vehicleRichInfo.setDrivingSafetyDisclaimer("Keep your eyes on the road");
        car.vehicleRichInfo.setDrivingControlStatus(1);
        print("rich info: disclaimer \"" + richInfo.getDrivingSafetyDisclaimerInfo() + "\", status " + richInfo.getDrivingControlStatus());

        PALBluetoothManager bluetooth = PALServiceManager.getManager(PALBluetoothManager.class);
        // The lambda receives state, address and name in that order, and prints the name first.
        bluetooth.registerBluetoothDeviceConnectionStateListener((state, address, name) ->
                print("bluetooth: " + name + " (" + address + ") state " + state));
        // The car side takes the device name first and the address second, the reverse of the
        // order the listener receives them in.
        car.bluetooth.connect("Driver's phone", "00:11:22:33:44:55");
        print("bluetooth: state " + bluetooth.getConnectionState() + ", device " + bluetooth.getDeviceName() + " " + bluetooth.getDeviceMac());
        // Because the concatenation runs left to right, enableBluetooth(false) executes before the
        // state is read, so the printed state is the one after switching off.
        print("bluetooth: switch off -> " + bluetooth.enableBluetooth(false) + ", state " + bluetooth.getConnectionState());

        PALCabinKeyInputManager keys = PALServiceManager.getManager(PALCabinKeyInputManager.class);
        keys.registerCabinKeyEventHandler(new PALCabinKeyInputManager.CabinKeyEventHandler() {
            public KeyFilter getKeyFilter() {
                // Builds a fresh KeyFilter holding only KEYCODE_MEDIA_NEXT. The presses below use
                // one key outside it and one inside it, so the output shows which keys the handler
                // is given.
                KeyFilter filter = new KeyFilter();
                filter.addFilter(KeyEvent.KEYCODE_MEDIA_NEXT);
                return filter;
            }
            public void onKeyEvent(CabinKeyEvent event) { print("keys: pressed " + event.getKeyCode()); }
            public void onKeyLongPressEvent(CabinKeyEvent event) {
                // The hold time is eventTime minus downTime; for example, a down at 1000 and an
                // event at 1800 prints 800 ms.
                print("keys: held " + event.getKeyCode() + " for " + (event.getEventTime() - event.getDownTime()) + " ms");
            }
        });
        // Volume up is not in the filter and media next is; the last call holds media next for
        // 800, so the long-press path runs too.
        car.cabinKey.press(KeyEvent.KEYCODE_VOLUME_UP);
        car.cabinKey.press(KeyEvent.KEYCODE_MEDIA_NEXT);
        car.cabinKey.longPress(KeyEvent.KEYCODE_MEDIA_NEXT, 800);

        PALInsManager ins = PALServiceManager.getManager(PALInsManager.class);
        ins.registerInsInfoListener(new PALInsManager.InsInfoListener() {
            public void onSpeedChanged(float speed, int status, long time) { print("ins: speed " + speed); }
            public void onGyroscopeInfoChanged(float x, float y, float z, float radians, int status, long time) {
                print("ins: gyroscope " + x + "," + y + "," + z + " turned " + radians);
            }
            public void onAccelerometerInfoChanged(float x, float y, float z, int status, long time) {
                print("ins: acceleration " + x + "," + y + "," + z);
            }
        });
        // One car-side report for each of the three InsInfoListener callbacks, sent after the
        // listener is in place.
        car.ins.reportSpeed(17.4f);
        car.ins.reportGyroscope(0f, 0f, 0.2f, 1.57f);
        car.ins.reportAccelerometer(0.5f, 0f, 9.8f);

        PALScreenManager screen = PALServiceManager.getManager(PALScreenManager.class);
        // Both 200 and 300 are tried so the two results can be compared, and the brightness read
        // afterwards shows which setting took effect against the maximum.
        print("screen: adjust to 200 -> " + screen.adjustScreenBrightness(200, 0) + ", to 300 -> " + screen.adjustScreenBrightness(300, 0)
                + ", brightness " + screen.getScreenBrightness() + " of " + screen.getScreenMAXBrightness() + ", mute " + screen.isScreenMute());

        PALTelephoneManager phone = PALServiceManager.getManager(PALTelephoneManager.class);
        phone.registerTelInfoListener(new PALTelephoneManager.TelInfoListener() {
            public void onTelEnabled(boolean enable) { print("phone: enabled " + enable); }
            public void onCallStatusChange(int status, PhoneContact contact) { print("phone: status " + status + " with " + contact); }
            public void onUploadTelContacts(List<PhoneContact> contacts) { print("phone: contacts " + contacts); }
            public void onSetIncomingCallStrategy(boolean fromBT, boolean fromMobile) {
                print("phone: incoming calls blocked from bluetooth " + fromBT + ", from mobile " + fromMobile);
            }
        });
        // The phone is connected with a two-entry contact list first, and the call placed next
        // dials the number of the second entry.
        car.telephone.connectPhone(Arrays.asList(new PhoneContact("Alice", "13800000001"), new PhoneContact("Bob", "13800000002")));
        print("phone: supported " + phone.isTelephoneSupported() + ", enabled " + phone.isTelEnable() + ", call Bob -> " + phone.call("13800000002", null));
        // The incoming call uses the first entry's number, and answerInComingCall on the next line
        // acts on it.
        car.telephone.incomingCall("13800000001");
        print("phone: answer -> " + phone.answerInComingCall() + ", phonebook -> " + phone.viewPhonebook()
                + ", last incoming " + phone.getRecentContact(1));
        // Passes true for bluetooth and false for mobile, which the listener prints as the sources
        // from which incoming calls are blocked.
        car.telephone.setIncomingCallStrategy(true, false);

        PALExtensibleManager extensible = PALServiceManager.getManager(PALExtensibleManager.class);
        // The listener reads only the "event" key, the key that the car-side message at the end is
        // built with.
        extensible.registerExtensibleListener(msg -> print("extensible: message " + msg.getString("event")));
        // The extensible API is addressed by Bundle keys: "method" picks the operation, "key"
        // names the setting and "value" carries the data for put.
        Bundle put = new Bundle();
        put.putString("method", "put");
        put.putString("key", "seat_heating");
        put.putString("value", "level 2");
        extensible.callExtensibleApi(put);
        // The get request names the same key as the put request, and its reply Bundle is read
        // under "value".
        Bundle get = new Bundle();
        get.putString("method", "get");
        get.putString("key", "seat_heating");
        print("extensible: seat_heating is " + extensible.callExtensibleApi(get).getString("value"));
        Bundle event = new Bundle();
        event.putString("event", "door opened");
        car.extensible.sendMessage(event);
    }
}
