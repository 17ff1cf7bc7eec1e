package com.tencent.tai.pal.platform.adapter;

import com.tencent.tai.pal.vehiclerichinfo.VehicleRichInfoAdapter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the car's driving-safety rules: a disclaimer text and a driving-control status that
 * the car changes, each change told to the listeners.
 */
public class CarVehicleRichInfoAdapter extends VehicleRichInfoAdapter {

    private final List<OnDrivingSafetyDisclaimerListener> disclaimerListeners = new CopyOnWriteArrayList<>();
    private final List<OnDrivingControlStatusChangeListener> drivingControlListeners = new CopyOnWriteArrayList<>();
    private volatile String disclaimer;
    private volatile int drivingControlStatus = 0;

    public void setDrivingSafetyDisclaimer(String disclaimer) {
        this.disclaimer = disclaimer;
        for (OnDrivingSafetyDisclaimerListener listener : disclaimerListeners) {
            listener.onDrivingSafetyDisclaimerUpdated(disclaimer);
        }
    }

    public void setDrivingControlStatus(int status) {
        drivingControlStatus = status;
        for (OnDrivingControlStatusChangeListener listener : drivingControlListeners) {
            listener.onDrivingControlStatusChange(status);
        }
    }

    @Override
    public void registerOnDrivingSafetyDisclaimerListener(OnDrivingSafetyDisclaimerListener listener) {
        disclaimerListeners.add(listener);
    }

    @Override
    public void unregisterOnDrivingSafetyDisclaimerListener(OnDrivingSafetyDisclaimerListener listener) {
        disclaimerListeners.remove(listener);
    }

    @Override
    public String getDrivingSafetyDisclaimerInfo() {
        return disclaimer;
    }

    @Override
    public void registerOnDrivingControlStatusChangeListener(OnDrivingControlStatusChangeListener listener) {
        drivingControlListeners.add(listener);
    }

    @Override
    public void unregisterOnDrivingControlStatusChangeListener(OnDrivingControlStatusChangeListener listener) {
        drivingControlListeners.remove(listener);
    }

    @Override
    public int getDrivingControlStatus() {
        return drivingControlStatus;
    }
}
