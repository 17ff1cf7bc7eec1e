package com.tencent.tai.pal.platform.adapter;

import android.content.Context;

import com.tencent.tai.pal.platform.adapter.defaultimpl.DefaultVehicleBasicInfoAdapter;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the car's body computer: speed, gear, day/night mode and seat belts that the car
 * changes, each change told to the listeners. The device id is the default adapter's.
 */
public class CarVehicleBasicInfoAdapter extends DefaultVehicleBasicInfoAdapter {

    private final Context context;
    private final List<OnVehicleBasicInfoListener> basicInfoListeners = new CopyOnWriteArrayList<>();
    private final List<OnVehicleSpeedListener> speedListeners = new CopyOnWriteArrayList<>();
    private final Map<Integer, Boolean> seatBelts = new HashMap<>();
    private final String vehicleId;
    private volatile float speed = 0;
    private volatile int gear = GEAR_P;
    private volatile int dayNightMode = 0;

    public CarVehicleBasicInfoAdapter(Context context, String vehicleId) {
        super(context);
        this.context = context;
        this.vehicleId = vehicleId;
    }

    public void drive(float speed) {
        this.speed = speed;
        for (OnVehicleSpeedListener listener : speedListeners) {
            listener.onSpeedChanged(speed);
        }
    }

    public void shiftGear(int gear) {
        this.gear = gear;
        for (OnVehicleBasicInfoListener listener : basicInfoListeners) {
            listener.onGearChanged(gear);
        }
    }

    public void setDayNightMode(int mode) {
        dayNightMode = mode;
        for (OnVehicleBasicInfoListener listener : basicInfoListeners) {
            listener.onDayNightModeChanged(mode);
        }
    }

    public void buckle(int seat, boolean buckled) {
        synchronized (seatBelts) {
            seatBelts.put(seat, buckled);
        }
        for (OnVehicleBasicInfoListener listener : basicInfoListeners) {
            listener.onSeatBeltBuckledChanged(seat, buckled);
        }
    }

    public void powerEvent(int powerEvent) {
        for (OnVehicleBasicInfoListener listener : basicInfoListeners) {
            listener.onPowerEventChange(powerEvent);
        }
    }

    @Override
    public void registerOnVehicleBasicInfoListener(OnVehicleBasicInfoListener listener) {
        basicInfoListeners.add(listener);
    }

    @Override
    public void unregisterOnVehicleBasicInfoListener(OnVehicleBasicInfoListener listener) {
        basicInfoListeners.remove(listener);
    }

    @Override
    public void registerOnVehicleSpeedListener(OnVehicleSpeedListener listener) {
        speedListeners.add(listener);
    }

    @Override
    public void unregisterOnVehicleSpeedListener(OnVehicleSpeedListener listener) {
        speedListeners.remove(listener);
    }

    @Override
    public String getVehicleId() {
        return vehicleId;
    }

    @Override
    public float getSpeed() {
        return speed;
    }

    @Override
    public int getDayNightMode() {
        return dayNightMode;
    }

    @Override
    public int getGear() {
        return gear;
    }

    @Override
    public boolean getSeatBeltBuckled(int seat) {
        synchronized (seatBelts) {
            return Boolean.TRUE.equals(seatBelts.get(seat));
        }
    }

    @Override
    public String getPermanentPartitionPath() {
        File dir = new File(context.getFilesDir(), "permanent");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
