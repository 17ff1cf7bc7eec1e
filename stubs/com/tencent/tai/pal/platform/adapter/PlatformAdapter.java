package com.tencent.tai.pal.platform.adapter;

import android.content.Context;

import com.tencent.tai.pal.PlatformSupportInfo;
import com.tencent.tai.pal.audio.AudioAdapter;
import com.tencent.tai.pal.bluetooth.BluetoothAdapter;
import com.tencent.tai.pal.extensible.ExtensibleAdapter;
import com.tencent.tai.pal.input.CabinKeyAdapter;
import com.tencent.tai.pal.ins.InsAdapter;
import com.tencent.tai.pal.network.NetworkAdapter;
import com.tencent.tai.pal.power.PowerAdapter;
import com.tencent.tai.pal.screen.ScreenAdapter;
import com.tencent.tai.pal.service.BaseAdapter;
import com.tencent.tai.pal.telephone.TelephoneAdapter;
import com.tencent.tai.pal.vehiclebasicinfo.VehicleBasicInfoAdapter;
import com.tencent.tai.pal.vehiclerichinfo.VehicleRichInfoAdapter;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the car maker's platform adapter, which PlatformAdapterWrapper loads by this name.
 * It supports every module with one small adapter each that keeps the car's state; the example
 * and the tests act as the car through current() and those adapters' public methods.
 */
public class PlatformAdapter implements IPlatformAdapter {

    private static volatile PlatformAdapter current;

    public CarAudioAdapter audio;
    public CarBluetoothAdapter bluetooth;
    public CarCabinKeyAdapter cabinKey;
    public CarInsAdapter ins;
    public CarPowerAdapter power;
    public CarNetworkAdapter network;
    public CarScreenAdapter screen;
    public CarTelephoneAdapter telephone;
    public CarVehicleBasicInfoAdapter vehicleBasicInfo;
    public CarVehicleRichInfoAdapter vehicleRichInfo;
    public CarExtensibleAdapter extensible;

    private final Map<Class, BaseAdapter> adapters = new HashMap<>();

    public PlatformAdapter() {
        current = this;
    }

    /**
     * The car that the core service loaded last.
     */
    public static PlatformAdapter current() {
        return current;
    }

    @Override
    public void onCreate(Context context) {
        audio = new CarAudioAdapter();
        bluetooth = new CarBluetoothAdapter();
        cabinKey = new CarCabinKeyAdapter();
        ins = new CarInsAdapter();
        power = new CarPowerAdapter();
        network = new CarNetworkAdapter(context);
        screen = new CarScreenAdapter();
        telephone = new CarTelephoneAdapter();
        vehicleBasicInfo = new CarVehicleBasicInfoAdapter(context, "STANDIN0000000001");
        vehicleRichInfo = new CarVehicleRichInfoAdapter();
        extensible = new CarExtensibleAdapter();
        adapters.put(AudioAdapter.class, audio);
        adapters.put(BluetoothAdapter.class, bluetooth);
        adapters.put(CabinKeyAdapter.class, cabinKey);
        adapters.put(InsAdapter.class, ins);
        adapters.put(PowerAdapter.class, power);
        adapters.put(NetworkAdapter.class, network);
        adapters.put(ScreenAdapter.class, screen);
        adapters.put(TelephoneAdapter.class, telephone);
        adapters.put(VehicleBasicInfoAdapter.class, vehicleBasicInfo);
        adapters.put(VehicleRichInfoAdapter.class, vehicleRichInfo);
        adapters.put(ExtensibleAdapter.class, extensible);
    }

    /**
     * Every module and every call is supported.
     */
    @Override
    public PlatformSupportInfo getSupportInfo() {
        PlatformSupportInfo info = new PlatformSupportInfo();
        try {
            for (Field field : PlatformSupportInfo.class.getFields()) {
                if (field.getType() == boolean.class) {
                    field.setBoolean(info, true);
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return info;
    }

    @Override
    public void onInitialized() {
    }

    @Override
    public <T extends BaseAdapter> T getAdapter(Class<T> clazz) {
        return (T) adapters.get(clazz);
    }
}
