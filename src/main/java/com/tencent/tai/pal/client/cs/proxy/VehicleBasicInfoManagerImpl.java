/*
 * Client-side proxy for vehicle state. Getters forward synchronously to VehicleBasicInfoService,
 * and two callback stubs relay power, day/night, gear, seat-belt and speed events to local
 * listeners. Registration is reference-counted per list: the first listener added registers the
 * matching stub with the service, and removing the last one unregisters it. onBinderConnected
 * re-registers stubs for non-empty lists and onBinderDisconnected unregisters both, so listeners
 * may be added before the service is bound. One lock covers both listener lists.
 */
package com.tencent.tai.pal.client.cs.proxy;

import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.tencent.tai.pal.PlatformSupportInfo;
import com.tencent.tai.pal.client.PALVehicleBasicInfoManager;
import com.tencent.tai.pal.client.cs.BaseServiceProxy;
import com.tencent.tai.pal.exception.FeatureNotSupportedException;
import com.tencent.tai.pal.vehiclebasicinfo.VehicleBasicInfoCallback;
import com.tencent.tai.pal.vehiclebasicinfo.VehicleBasicInfoService;
import com.tencent.tai.pal.vehiclebasicinfo.VehicleSpeedCallback;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Vehicle basic information manager.
 */
final class VehicleBasicInfoManagerImpl extends BaseServiceProxy implements PALVehicleBasicInfoManager {
    /**
     * Set in onBinderConnected and cleared in onBinderDisconnected. The register helpers check it
     * for null, while the getters dereference it after ensureServiceConnected.
     */
    private VehicleBasicInfoService vehicleBasicInfoService = null;

    /**
     * Guards the add or remove plus the size check for both lists, so a first add and a last
     * remove cannot interleave and leave the remote registration out of step with the list
     * contents.
     */
    private final Object lock = new Object();
    private List<VehicleBasicInfoListener> basicInfoListeners = new CopyOnWriteArrayList<>();
    private List<VehicleSpeedListener> speedListeners = new CopyOnWriteArrayList<>();

    VehicleBasicInfoManagerImpl(Context context) {
        super(context, "com.tencent.tai.pal.VEHICLE_BASIC_INFO", null);
    }

    @Override
    public void registerVehicleBasicInfoListener(VehicleBasicInfoListener listener) {
        if (basicInfoListeners.contains(listener)) {
            return;
        }

        synchronized (lock) {
            if (basicInfoListeners.contains(listener)) {
                return;
            }
            // A size of 1 marks the change from empty to non-empty, the only point at which the
            // stub is registered. For example, A registers (size 1, remote register), then B
            // registers (size 2, no remote call).
            if (basicInfoListeners.add(listener) && basicInfoListeners.size() == 1) {
                registerBasicInfoCallback();
            }
        }
    }

    @Override
    public void unregisterVehicleBasicInfoListener(VehicleBasicInfoListener listener) {
        if (!basicInfoListeners.contains(listener)) {
            return;
        }

        synchronized (lock) {
            // The remote unregister happens only when this removal empties the list. With A and B
            // registered, removing A leaves size 1 and the stub stays registered.
            if (basicInfoListeners.remove(listener) && basicInfoListeners.size() == 0) {
                unregisterBasicInfoCallback();
            }
        }
    }

    @Override
    public void registerVehicleSpeedListener(VehicleSpeedListener listener) throws FeatureNotSupportedException {
        // A null support info lets the call through. Only an info that explicitly reports the
        // feature as unsupported makes it throw, and it throws before any listener is stored.
        if (getPlatformSupportInfo() != null
                && !getPlatformSupportInfo().vehicleBasicInfo_registerOnVehicleSpeedListener_unregisterOnVehicleSpeedListener_supported) {
            throw new FeatureNotSupportedException("registerVehicleSpeedListener");
        }

        if (speedListeners.contains(listener)) {
            return;
        }

        synchronized (lock) {
            if (speedListeners.contains(listener)) {
                return;
            }
            if (speedListeners.add(listener) && speedListeners.size() == 1) {
                registerSpeedCallback();
            }
        }
    }

    @Override
    public void unregisterVehicleSpeedListener(VehicleSpeedListener listener) {
        if (!speedListeners.contains(listener)) {
            return;
        }

        synchronized (lock) {
            if (speedListeners.remove(listener) && speedListeners.size() == 0) {
                unregisterSpeedCallback();
            }
        }
    }

    /**
     * Stub the service invokes. Each method walks a snapshot of basicInfoListeners and skips null
     * entries.
     */
    private VehicleBasicInfoCallback.VehicleBasicInfoCallbackStub basicInfoCallback = new VehicleBasicInfoCallback.VehicleBasicInfoCallbackStub() {

        @Override
        public void powerEventChanged(int powerEvent) throws RemoteException {
            Iterator<VehicleBasicInfoListener> listeners = basicInfoListeners.iterator();
            VehicleBasicInfoListener listener;
            while (listeners.hasNext()) {
                listener = listeners.next();
                if (null != listener) {
                    listener.onPowerEventChange(powerEvent);
                }
            }
        }

        // Boolean overload mapped onto the int path: running becomes event 2 and not running
        // becomes event 3, so listeners only need onPowerEventChange(int).
        @Override
        public void powerEventChanged(boolean running) throws RemoteException {
            Iterator<VehicleBasicInfoListener> listeners = basicInfoListeners.iterator();
            VehicleBasicInfoListener listener;
            while (listeners.hasNext()) {
                listener = listeners.next();
                if (null != listener) {
                    if (running) {
                        listener.onPowerEventChange(2);
                    } else {
                        listener.onPowerEventChange(3);
                    }
                }
            }
        }

        @Override
        public void dayNightModeChanged(int mode) throws RemoteException {
            Iterator<VehicleBasicInfoListener> listeners = basicInfoListeners.iterator();
            VehicleBasicInfoListener listener;
            while (listeners.hasNext()) {
                listener = listeners.next();
                if (null != listener) {
                    listener.onDayNightModeChanged(mode);
                }
            }

        }

        @Override
        public void gearChanged(int gear) throws RemoteException {
            Iterator<VehicleBasicInfoListener> listeners = basicInfoListeners.iterator();
            VehicleBasicInfoListener listener;
            while (listeners.hasNext()) {
                listener = listeners.next();
                if (null != listener) {
                    listener.onGearChanged(gear);
                }
            }

        }

        @Override
        public void seatBeltBuckledChanged(int seat, boolean buckled) throws RemoteException {
            Iterator<VehicleBasicInfoListener> listeners = basicInfoListeners.iterator();
            VehicleBasicInfoListener listener;
            while (listeners.hasNext()) {
                listener = listeners.next();
                if (null != listener) {
                    listener.onSeatBeltBuckledChanged(seat, buckled);
                }
            }
        }
    };

    private void registerBasicInfoCallback() {
        try {
            // Does nothing while unbound. onBinderConnected repeats the call once a binder
            // arrives, if listeners are still present.
            if (null != vehicleBasicInfoService) {
                vehicleBasicInfoService.registerBasicInfoCallback(basicInfoCallback);
            }
        } catch (RemoteException e) {
            Log.e("PAL_SDK", "exception caught", e);
            e.printStackTrace();
        }
    }

    private void unregisterBasicInfoCallback() {
        try {
            if (null != vehicleBasicInfoService) {
                vehicleBasicInfoService.unregisterBasicInfoCallback(basicInfoCallback);
            }
        } catch (RemoteException e) {
            Log.e("PAL_SDK", "exception caught", e);
            e.printStackTrace();
        }
    }

    /**
     * Separate stub, so speed events are registered only while speedListeners is non-empty,
     * independently of basicInfoCallback.
     */
    private VehicleSpeedCallback.VehicleSpeedCallbackStub speedCallback = new VehicleSpeedCallback.VehicleSpeedCallbackStub() {
        @Override
        public void speedChanged(float speed) throws RemoteException {
            for (VehicleSpeedListener listener : speedListeners) {
                if (null != listener) {
                    listener.onSpeedChanged(speed);
                }
            }
        }
    };


    private void registerSpeedCallback() {
        try {
            if (null != vehicleBasicInfoService) {
                vehicleBasicInfoService.registerSpeedCallback(speedCallback);
            }
        } catch (RemoteException e) {
            Log.e("PAL_SDK", "exception caught", e);
            e.printStackTrace();
        }
    }

    private void unregisterSpeedCallback() {
        try {
            if (null != vehicleBasicInfoService) {
                vehicleBasicInfoService.unregisterSpeedCallback(speedCallback);
            }
        } catch (RemoteException e) {
            Log.e("PAL_SDK", "exception caught", e);
            e.printStackTrace();
        }
    }

    @Override
    protected void onBinderConnected(IBinder binder) {
        vehicleBasicInfoService = VehicleBasicInfoService.VehicleBasicInfoServiceStub.asInterface(binder);
        // Registers stubs for lists that gained listeners while unbound or kept them across a
        // reconnect, because the helper calls made during that time were skipped.
        if (basicInfoListeners != null && basicInfoListeners.size() > 0) {
            registerBasicInfoCallback();
        }
        if (speedListeners != null && speedListeners.size() > 0) {
            registerSpeedCallback();
        }
    }

    @Override
    protected void onBinderDisconnected() {
        // Unregistration is attempted before the field is cleared, since the helpers skip the call
        // once it is null. A RemoteException from a dead binder is logged and ignored, and the
        // listener lists are kept for the next connection.
        unregisterBasicInfoCallback();
        unregisterSpeedCallback();
        vehicleBasicInfoService = null;
    }

    @Override
    public String getDeviceId() {
        // Each getter calls ensureServiceConnected before dereferencing vehicleBasicInfoService.
        // On a RemoteException it logs the error and returns a fixed fallback instead of throwing.
        ensureServiceConnected();

        try {
            return vehicleBasicInfoService.getDeviceId();
        } catch (RemoteException e) {
            Log.e("PAL_SDK", "exception caught", e);
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String getVehicleId() {
        ensureServiceConnected();

        try {
            return vehicleBasicInfoService.getVehicleId();
        } catch (RemoteException e) {
            Log.e("PAL_SDK", "exception caught", e);
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public float getSpeed() {
        ensureServiceConnected();

        try {
            return vehicleBasicInfoService.getSpeed();
        } catch (RemoteException e) {
            Log.e("PAL_SDK", "exception caught", e);
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public int getGear() {
        ensureServiceConnected();

        try {
            return vehicleBasicInfoService.getGear();
        } catch (RemoteException e) {
            Log.e("PAL_SDK", "exception caught", e);
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public String toGearString(int gear) {
        ensureServiceConnected();
        try {
            return vehicleBasicInfoService.toGearString(gear);
        } catch (RemoteException e) {
            Log.e("PAL_SDK", "exception caught", e);
            e.printStackTrace();
        }
        // On failure this returns the literal GEAR_UNKNOWN rather than null, unlike the other
        // String getters in this class.
        return "GEAR_UNKNOWN";
    }

    @Override
    public int getDayNightMode() {
        ensureServiceConnected();

        try {
            return vehicleBasicInfoService.getDayNightMode();
        } catch (RemoteException e) {
            Log.e("PAL_SDK", "exception caught", e);
            e.printStackTrace();
        }
        // Returns -1 when the remote call fails.
        return -1;
    }

    @Override
    public boolean getSeatBeltBuckled(int seat) {
        ensureServiceConnected();
        try {
            return vehicleBasicInfoService.getSeatBeltBuckled(seat);
        } catch (RemoteException e) {
            Log.e("PAL_SDK", "exception caught", e);
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public String getPermanentPartitionPath() throws FeatureNotSupportedException {
        ensureServiceConnected();
        // Same gating as the speed listener: a null info proceeds to the remote call, and only an
        // explicit unsupported flag throws.
        PlatformSupportInfo info = getPlatformSupportInfo();
        if (info != null && !info.vehicleBasicInfo_getPermanentPartitionPath_supported) {
            throw new FeatureNotSupportedException("getPermanentPartitionPath");
        }

        try {
            String path = vehicleBasicInfoService.getPermanentPartitionPath();
            // The returned value is logged before it is returned, including when it is null.
            Log.d("PAL_SDK", "VehicleBasicInfoManagerImpl.getPermanentPartitionPath return path=" + path);
            return path;
        } catch (RemoteException e) {
            Log.e("PAL_SDK", "exception caught", e);
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String getChannel() {
        ensureServiceConnected();
        PlatformSupportInfo info = getPlatformSupportInfo();
        if (info != null && !info.vehicleBasicInfo_getChannel_supported) {
            // Thrown from a method with no throws clause, so FeatureNotSupportedException must be
            // an unchecked exception.
            throw new FeatureNotSupportedException("getChannel");
        }

        try {
            String channel = vehicleBasicInfoService.getChannel();
            Log.d("PAL_SDK", "VehicleBasicInfoManagerImpl.getChannel return path=" + channel);
            return channel;
        } catch (RemoteException e) {
            Log.e("PAL_SDK", "exception caught", e);
            e.printStackTrace();
        }
        return null;
    }
}
