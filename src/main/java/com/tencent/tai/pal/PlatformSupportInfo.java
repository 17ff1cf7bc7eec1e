/*
 * A plain flag holder that the core fills and serialises with Gson and that clients rebuild from
 * the same JSON. Gson maps each public field by its exact name, so the field names are the wire
 * keys. isAdapterSupported answers only at module level, from the eleven module flags; the finer
 * per-call and per-listener flags are not consulted by it.
 */
package com.tencent.tai.pal;

import com.google.gson.Gson;
import com.tencent.tai.pal.audio.AudioAdapter;
import com.tencent.tai.pal.bluetooth.BluetoothAdapter;
import com.tencent.tai.pal.extensible.ExtensibleAdapter;
import com.tencent.tai.pal.input.CabinKeyAdapter;
import com.tencent.tai.pal.ins.InsAdapter;
import com.tencent.tai.pal.network.NetworkAdapter;
import com.tencent.tai.pal.power.PowerAdapter;
import com.tencent.tai.pal.screen.ScreenAdapter;
import com.tencent.tai.pal.telephone.TelephoneAdapter;
import com.tencent.tai.pal.vehiclebasicinfo.VehicleBasicInfoAdapter;
import com.tencent.tai.pal.vehiclerichinfo.VehicleRichInfoAdapter;

/**
 * What the platform supports: one flag per module and one per call or listener pair. The core
 * sends it to clients as JSON.
 */
public class PlatformSupportInfo implements INoProguardClass {

    /**
     * Every field is a primitive boolean, so a newly constructed object starts all false. Renaming
     * a field changes its JSON key, and peers still using the old key stop seeing it.
     */
    public boolean audio_supported;
    public boolean audio_getStreamType_supported;
    public boolean audio_adjustStreamVolume_supported;
    public boolean audio_adjustVolume_supported;
    public boolean audio_adjustAllVolume_supported;
    public boolean audio_getCurrentActiveStream_supported;
    public boolean audio_requestAudioFocus_abandonAudioFocus_supported;
    public boolean audio_requestMicFocus_abandonMicFocus_supported;
    /**
     * A register/unregister pair shares one flag named after both methods, so a platform declares
     * the pair together.
     */
    public boolean audio_registerOnStreamVolumeChangeListener_unregisterOnStreamVolumeChangeListener_supported;
    public boolean audio_notifyStreamMuteStateChanged_supported;
    public boolean audio_notifyStreamVolumeChanged_supported;

    public boolean bluetooth_supported;
    public boolean bluetooth_enableBluetooth_supported;
    public boolean bluetooth_registerOnDeviceConnectionStateChange_unregisterOnDeviceConnectionStateChange_supported;
    public boolean bluetooth_notifyDeviceConnectionStateChange_supported;

    public boolean cabinKey_supported;
    public boolean cabinKey_registerCabinKeyEventDispatcher_unregisterCabinKeyEventDispatcher_supported;
    public boolean cabinKey_dispatchKeyEvent_supported;
    public boolean cabinKey_dispatchKeyLongPressEvent_supported;

    public boolean ins_supported;
    public boolean ins_registerOnInsInfoChangeListener_unregisterOnInsInfoChangeListener_supported;
    public boolean ins_notifySpeedChanged_supported;
    public boolean ins_notifyGyroscopeInfoChanged_supported;
    public boolean ins_notifyAccelerometerInfoChanged_supported;

    public boolean power_supported;
    public boolean power_registerOnPowerLevelLowListener_unregisterOnPowerLevelLowListener_supported;
    public boolean power_notifyPowerLevelLow_supported;

    /**
     * network, screen, telephone and extensible have only a module flag, so nothing finer can be
     * declared for them.
     */
    public boolean network_supported;

    public boolean screen_supported;

    public boolean telephone_supported;

    public boolean vehicleBasicInfo_supported;
    public boolean vehicleBasicInfo_getDeviceId_supported;
    public boolean vehicleBasicInfo_getVehicleId_supported;
    public boolean vehicleBasicInfo_getChannel_supported;
    public boolean vehicleBasicInfo_getPermanentPartitionPath_supported;
    public boolean vehicleBasicInfo_registerOnVehicleBasicInfoListener_unregisterOnVehicleBasicInfoListener_supported;
    public boolean vehicleBasicInfo_registerOnVehicleSpeedListener_unregisterOnVehicleSpeedListener_supported;
    public boolean vehicleBasicInfo_notifyDayNightModeChanged_supported;
    public boolean vehicleBasicInfo_notifyGearChanged_supported;
    public boolean vehicleBasicInfo_notifySeatBeltBuckledChanged_supported;
    public boolean vehicleBasicInfo_notifySpeedChanged_supported;

    public boolean vehicleRichInfo_supported;
    public boolean vehicleRichInfo_getDrivingSafetyDisclaimerInfo_supported;
    public boolean vehicleRichInfo_registerOnDrivingSafetyDisclaimerListener_unregisterOnDrivingSafetyDisclaimerListener_supported;
    public boolean vehicleRichInfo_notifyDrivingSafetyDisclaimerUpdated_supported;
    public boolean vehicleRichInfo_getDrivingControlStatus_supported;
    public boolean vehicleRichInfo_registerOnDrivingControlStatusChangeListener_unregisterOnDrivingControlStatusChangeListener_supported;

    public boolean extensible_supported;

    /**
     * Whether the module that the adapter class serves is supported; false for any other class.
     */
    public boolean isAdapterSupported(Class adapterClass) {
        // Compares Class objects with ==, so only the exact adapter class matches. A subclass of
        // AudioAdapter, or null, falls through to false even when audio_supported is set.
        if (adapterClass == AudioAdapter.class) {
            return audio_supported;
        } else if (adapterClass == BluetoothAdapter.class) {
            return bluetooth_supported;
        } else if (adapterClass == CabinKeyAdapter.class) {
            return cabinKey_supported;
        } else if (adapterClass == InsAdapter.class) {
            return ins_supported;
        } else if (adapterClass == PowerAdapter.class) {
            return power_supported;
        } else if (adapterClass == NetworkAdapter.class) {
            return network_supported;
        } else if (adapterClass == ScreenAdapter.class) {
            return screen_supported;
        } else if (adapterClass == TelephoneAdapter.class) {
            return telephone_supported;
        } else if (adapterClass == VehicleBasicInfoAdapter.class) {
            return vehicleBasicInfo_supported;
        } else if (adapterClass == VehicleRichInfoAdapter.class) {
            return vehicleRichInfo_supported;
        } else if (adapterClass == ExtensibleAdapter.class) {
            return extensible_supported;
        }
        return false;
    }

    /**
     * Gson writes every boolean, false ones included, so the JSON always carries the full flag
     * set.
     */
    public String toJson() {
        return new Gson().toJson(this);
    }

    /**
     * Flags missing from the JSON stay false.
     */
    public static PlatformSupportInfo fromJson(String json) {
        // A null string gives null rather than an object. Malformed JSON throws from Gson, since
        // nothing here catches it, unlike VersionInfo.fromJsonString.
        return new Gson().fromJson(json, PlatformSupportInfo.class);
    }
}
