/*
 * Drives the cabin-facing client managers against the simulated car in CarTestBase: network,
 * bluetooth, cabin keys, screen, telephone and the extensible channel. Each test checks both the
 * return codes and the events the car pushes back. Listeners append text to the shared events
 * list, and each test compares the whole list as a string, so the order of callbacks is part of
 * what is tested. Some tests also stop and restart the core, or go straight to the key input
 * implementation, to check registration across a restart and during a filter query.
 */
package com.tencent.tai.pal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothProfile;
import android.os.Bundle;
import android.os.RemoteException;
import android.provider.Settings;
import android.view.KeyEvent;

import com.tencent.tai.pal.client.PALBluetoothManager;
import com.tencent.tai.pal.client.PALCabinKeyInputManager;
import com.tencent.tai.pal.client.PALExtensibleManager;
import com.tencent.tai.pal.client.PALNetworkManager;
import com.tencent.tai.pal.client.PALScreenManager;
import com.tencent.tai.pal.client.PALTelephoneManager;
import com.tencent.tai.pal.host.CoreHost;
import com.tencent.tai.pal.input.CabinKeyEvent;
import com.tencent.tai.pal.input.CabinKeyEventHandler;
import com.tencent.tai.pal.input.CabinKeyInputApiImpl;
import com.tencent.tai.pal.input.KeyFilter;
import com.tencent.tai.pal.network.INetwork;
import com.tencent.tai.pal.platform.adapter.PlatformAdapter;
import com.tencent.tai.pal.telephone.PhoneContact;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CabinTest extends CarTestBase {

    /**
     * JUnit makes a new instance for each test, so the list starts empty in each one.
     */
    private final List<String> events = new ArrayList<>();

    @Test
    public void networkSwitchesAndOpensTheSettingsPage() {
        PALNetworkManager network = manager(PALNetworkManager.class);
        assertEquals(INetwork.CONNECTION_STATE_DISCONNECTED, network.getWifiConnectionState());
        assertEquals(INetwork.NETWORK_OPERATION_SUCCESS, network.enableWifi(true));
        // Enabling Wi-Fi that is already on answers NO_NEED instead of SUCCESS.
        assertEquals(INetwork.NETWORK_OPERATION_NO_NEED, network.enableWifi(true));
        assertEquals(INetwork.CONNECTION_STATE_CONNECTED, network.getWifiConnectionState());
        assertEquals(INetwork.NETWORK_OPERATION_SUCCESS, network.enableMobileNetwork(false));
        assertEquals(INetwork.CONNECTION_STATE_DISCONNECTED, network.getMobileConnectionState());
        // Robolectric's shadow of the application records the started intent, whose action must be
        // the wireless settings one.
        assertTrue(network.jumpToNetworkSettingPage());
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void bluetoothReportsTheConnectedDevice() {
        PALBluetoothManager bluetooth = manager(PALBluetoothManager.class);
        // Events hold state, address and name; 2 and 0 are BluetoothProfile.STATE_CONNECTED and
        // STATE_DISCONNECTED.
        bluetooth.registerBluetoothDeviceConnectionStateListener((state, address, name) -> events.add(state + " " + address + " " + name));
        car.bluetooth.connect("Phone", "00:11:22:33:44:55");
        assertEquals(BluetoothProfile.STATE_CONNECTED, bluetooth.getConnectionState());
        assertEquals("Phone", bluetooth.getDeviceName());
        assertEquals("00:11:22:33:44:55", bluetooth.getDeviceMac());

        // Turning Bluetooth off answers 1 the first time and 0 when it is already off. The
        // disconnect is reported with the last device's address and name.
        assertEquals(1, bluetooth.enableBluetooth(false));
        assertEquals(0, bluetooth.enableBluetooth(false));
        assertEquals(BluetoothProfile.STATE_DISCONNECTED, bluetooth.getConnectionState());
        assertEquals("[2 00:11:22:33:44:55 Phone, 0 00:11:22:33:44:55 Phone]", events.toString());
    }

    @Test
    public void aKeyHandlerGetsOnlyTheKeysOfItsFilter() {
        // The filter lists only KEYCODE_MEDIA_NEXT, 87, so the volume-up press and long press
        // never reach the handler.
        manager(PALCabinKeyInputManager.class).registerCabinKeyEventHandler(new PALCabinKeyInputManager.CabinKeyEventHandler() {
            public KeyFilter getKeyFilter() {
                KeyFilter filter = new KeyFilter();
                filter.addFilter(KeyEvent.KEYCODE_MEDIA_NEXT);
                return filter;
            }
            public void onKeyEvent(CabinKeyEvent event) { events.add("press " + event.getKeyCode()); }
            public void onKeyLongPressEvent(CabinKeyEvent event) {
                // The long-press duration is event time minus down time, which for a longPress of
                // 800 must come to 800.
                events.add("hold " + event.getKeyCode() + " " + (event.getEventTime() - event.getDownTime()));
            }
        });
        car.cabinKey.press(KeyEvent.KEYCODE_VOLUME_UP);
        car.cabinKey.press(KeyEvent.KEYCODE_MEDIA_NEXT);
        car.cabinKey.longPress(KeyEvent.KEYCODE_VOLUME_UP, 800);
        car.cabinKey.longPress(KeyEvent.KEYCODE_MEDIA_NEXT, 800);

        assertEquals("[press 87, hold 87 800]", events.toString());
    }

    @Test
    public void aHandlerRegisteredWhileTheCoreIsDownHearsItsKeysOnceTheCoreIsBack() throws Exception {
        PALCabinKeyInputManager keys = manager(PALCabinKeyInputManager.class);
        // The handler is registered while the core is down, so the test passes only if the
        // registration carries over to the restarted core.
        coreDies();
        keys.registerCabinKeyEventHandler(new PALCabinKeyInputManager.CabinKeyEventHandler() {
            public KeyFilter getKeyFilter() {
                KeyFilter filter = new KeyFilter();
                filter.addFilter(KeyEvent.KEYCODE_MEDIA_NEXT);
                return filter;
            }
            public void onKeyEvent(CabinKeyEvent event) { events.add("press " + event.getKeyCode()); }
            public void onKeyLongPressEvent(CabinKeyEvent event) { }
        });
        CoreHost.startCore(app);
        // Waits for the third recorded state before pressing, and presses on
        // PlatformAdapter.current(), the adapter in place after the restart.
        assertTrue(CoreHost.await(() -> states.size() == 3));
        PlatformAdapter.current().cabinKey.press(KeyEvent.KEYCODE_MEDIA_NEXT);
        assertEquals("[press 87]", events.toString());
    }

    @Test
    public void aClientCanUnregisterWhileTheCoreAsksForItsFilter() throws Exception {
        // Uses the key input implementation directly, so the press below calls getKeyFilter on
        // this test's thread.
        final CabinKeyInputApiImpl keys = new CabinKeyInputApiImpl();
        keys.setAdapter(car.cabinKey);
        keys.registerCallback(new CabinKeyEventHandler.Stub() {
            public KeyFilter getKeyFilter() {
                final CabinKeyEventHandler self = this;
                // Unregisters from another thread while getKeyFilter is still running. If
                // unregisterCallback blocked on a lock held around this call, the join would time
                // out after 5 seconds and the event would read unregistered false.
                Thread unregister = new Thread(() -> {
                    try { keys.unregisterCallback(self); } catch (RemoteException e) { throw new RuntimeException(e); }
                });
                unregister.start();
                try { unregister.join(5000); } catch (InterruptedException e) { throw new RuntimeException(e); }
                events.add("unregistered " + !unregister.isAlive());
                // Returns a null filter; the test only checks that the unregister finished.
                return null;
            }
            public void onKeyEvent(CabinKeyEvent event) { }
            public void onKeyLongPressEvent(CabinKeyEvent event) { }
        });
        car.cabinKey.press(KeyEvent.KEYCODE_MEDIA_NEXT);
        assertEquals("[unregistered true]", events.toString());
    }

    @Test
    public void screenBrightnessTakesBothVersionPaths() {
        PALScreenManager screen = manager(PALScreenManager.class);
        // Within the 255 maximum, 200 answers 1 and is applied; 300, above it, answers 2 and
        // leaves brightness at 200.
        assertEquals(1, screen.adjustScreenBrightness(200, 0));
        assertEquals(2, screen.adjustScreenBrightness(300, 0));
        assertEquals(200, screen.getScreenBrightness());
        assertEquals(255, screen.getScreenMAXBrightness());
        car.screen.setMute(true);
        assertTrue(screen.isScreenMute());

        // With the remote version at 2.0.0 the other path is taken: 50 is applied, while -1 is
        // answered 2.
        VersionInfo.setRemoteVersion(new VersionInfo(2, 0, 0));
        assertEquals(1, screen.adjustScreenBrightness(50, 0));
        assertEquals(2, screen.adjustScreenBrightness(-1, 0));
        assertEquals(50, screen.getScreenBrightness());
    }

    @Test
    public void telephoneCallsAndEventsCarryContacts() {
        PALTelephoneManager phone = manager(PALTelephoneManager.class);
        phone.registerTelInfoListener(new PALTelephoneManager.TelInfoListener() {
            public void onTelEnabled(boolean enable) { events.add("enabled " + enable); }
            public void onCallStatusChange(int status, PhoneContact contact) { events.add(status + " " + contact.getName()); }
            public void onUploadTelContacts(List<PhoneContact> contacts) { events.add(contacts.size() + " contacts"); }
            public void onSetIncomingCallStrategy(boolean fromBT, boolean fromMobile) { events.add("block " + fromBT + " " + fromMobile); }
        });
        assertTrue(phone.isTelephoneSupported());
        // Before a phone connects, the call answers 1. After connectPhone, the listener hears
        // enabled true, and the same call answers 0 with status 1 for Bob.
        assertEquals(1, phone.call("13800000002", null));
        car.telephone.connectPhone(Arrays.asList(new PhoneContact("Alice", "13800000001"), new PhoneContact("Bob", "13800000002")));
        assertTrue(phone.isTelEnable());
        assertEquals(0, phone.call("13800000002", null));
        // Nothing is ringing yet, so answering gives 1. There is only one recent contact, which
        // leaves index 1 null.
        assertEquals(1, phone.answerInComingCall());
        assertNull(phone.getRecentContact(1));
        // The incoming call reports status 2 for Alice, and answering it reports 3, both carrying
        // the contact whose number matches the connected phonebook.
        car.telephone.incomingCall("13800000001");
        assertEquals(0, phone.answerInComingCall());
        assertEquals(0, phone.viewPhonebook());
        assertEquals(0, phone.viewCallRecord(0));
        car.telephone.setIncomingCallStrategy(true, false);

        // Recent contacts follow call order: index 0 is Bob's outgoing call and index 1 is Alice's
        // incoming one.
        assertEquals("Alice", phone.getRecentContact(1).getName());
        assertEquals("13800000002", phone.getRecentContact(0).getNumber());
        assertEquals("[enabled true, 1 Bob, 2 Alice, 3 Alice, 2 contacts, block true false]", events.toString());
    }

    @Test
    public void aPhoneConnectedBeforeTheAppIsAlreadyEnabled() {
        // The phone connects before any manager exists, so isTelEnable must reflect the state
        // already in place rather than a later event.
        car.telephone.connectPhone(new ArrayList<PhoneContact>());
        assertTrue(manager(PALTelephoneManager.class).isTelEnable());
    }

    @Test
    public void extensibleCallsReachTheCarAndItsMessagesReachTheApp() {
        PALExtensibleManager extensible = manager(PALExtensibleManager.class);
        // Method, key and value travel in a Bundle; a get with the same key as an earlier put
        // returns the stored value as a string.
        extensible.registerExtensibleListener(msg -> events.add(msg.getString("event")));
        Bundle put = new Bundle();
        put.putString("method", "put");
        put.putString("key", "seat_heating");
        put.putString("value", "2");
        extensible.callExtensibleApi(put);
        Bundle get = new Bundle();
        get.putString("method", "get");
        get.putString("key", "seat_heating");
        assertEquals("2", extensible.callExtensibleApi(get).getString("value"));

        Bundle event = new Bundle();
        event.putString("event", "door opened");
        // A message sent from the car side reaches the registered listener, which records its
        // event entry.
        car.extensible.sendMessage(event);
        assertEquals("[door opened]", events.toString());
    }
}
