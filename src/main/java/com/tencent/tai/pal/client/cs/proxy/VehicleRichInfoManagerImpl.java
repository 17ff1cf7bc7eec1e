/*
 * Client-side proxy for driving-safety disclaimer text and driving-control status. Getters forward
 * to VehicleRichInfoService, and two callback stubs relay updates to local listener lists. The
 * first listener in a list registers that list's stub with the service, removing the last one
 * unregisters it, and onBinderConnected re-registers stubs for non-empty lists after each
 * connection. Unlike the basic-info proxy, every feature-gated method here throws
 * FeatureNotSupportedException when the support info is null, as well as when it reports the
 * feature unsupported. Each list is locked on itself.
 */
package com.tencent.tai.pal.client.cs.proxy;

import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.tencent.tai.pal.PlatformSupportInfo;
import com.tencent.tai.pal.client.PALVehicleRichInfoManager;
import com.tencent.tai.pal.client.cs.BaseServiceProxy;
import com.tencent.tai.pal.exception.FeatureNotSupportedException;
import com.tencent.tai.pal.vehiclerichinfo.DrivingControlCallback;
import com.tencent.tai.pal.vehiclerichinfo.DrivingSafetyDisclaimerCallback;
import com.tencent.tai.pal.vehiclerichinfo.VehicleRichInfoService;

import java.util.concurrent.CopyOnWriteArrayList;

final class VehicleRichInfoManagerImpl extends BaseServiceProxy implements PALVehicleRichInfoManager {
    /**
     * Null before the first connection and after a disconnect. In that state the getters return
     * their fallback value instead of calling through.
     */
    private VehicleRichInfoService vehicleRichInfoService;
    /**
     * Also serves as its own monitor in the register and unregister methods.
     */
    private final CopyOnWriteArrayList<PALVehicleRichInfoManager.DrivingSafetyDisclaimerListener> disclaimerListeners
            = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<PALVehicleRichInfoManager.OnDrivingControlStatusChangeListener> drivingControlListeners
            = new CopyOnWriteArrayList<>();
    /**
     * Relays each disclaimer update string unchanged to every non-null listener, iterating a
     * snapshot of the list.
     */
    private DrivingSafetyDisclaimerCallback disclaimerCallback = new DrivingSafetyDisclaimerCallback.DrivingSafetyDisclaimerCallbackStub() {
        @Override
        public void disclaimerUpdated(String drivingSafetyDisclaimerInfo) throws RemoteException {
            for (PALVehicleRichInfoManager.DrivingSafetyDisclaimerListener listener : disclaimerListeners) {
                if (null != listener) {
                    listener.onDrivingSafetyDisclaimerUpdated(drivingSafetyDisclaimerInfo);
                }
            }
        }
    };
    private DrivingControlCallback drivingControlCallback = new DrivingControlCallback.DrivingControlCallbackStub() {
        @Override
        public void drivingControlStatusChanged(int status) throws RemoteException {
            for (PALVehicleRichInfoManager.OnDrivingControlStatusChangeListener listener : drivingControlListeners) {
                if (null != listener) {
                    listener.onDrivingControlStatusChange(status);
                }
            }
        }
    };

    VehicleRichInfoManagerImpl(Context context) {
        super(context, "com.tencent.tai.pal.VEHICLE_RICH_INFO", null);
    }

    @Override
    protected void onBinderConnected(IBinder binder) {
        vehicleRichInfoService = VehicleRichInfoService.VehicleRichInfoServiceStub.asInterface(binder);
        // Listeners added while unbound had their register call skipped, so their stub is attached
        // here.
        if(disclaimerListeners.size() > 0) {
            registerDisclaimerCallback();
        }
        if(drivingControlListeners.size() > 0) {
            registerDrivingControlCallback();
        }
    }

    @Override
    protected void onBinderDisconnected() {
        // Both unregisters run before the field is cleared, because the helpers skip the remote
        // call once it is null.
        unregisterDisclaimerCallback();
        unregisterDrivingControlCallback();
        vehicleRichInfoService = null;
    }

    @Override
    public void registerDrivingSafetyDisclaimerListener(DrivingSafetyDisclaimerListener listener) {
        if (disclaimerListeners.contains(listener)) {
            return;
        }

        // Locking on the list makes the contains, add and size sequence atomic with respect to
        // unregister. The first listener (size 1) triggers the remote registration.
        synchronized (disclaimerListeners) {
            if (disclaimerListeners.contains(listener)) {
                return;
            }
            if (disclaimerListeners.add(listener) && disclaimerListeners.size() == 1) {
                registerDisclaimerCallback();
            }
        }
    }

    @Override
    public void unregisterDrivingSafetyDisclaimerListener(DrivingSafetyDisclaimerListener listener) {
        // There is no unlocked pre-check here. remove returns false for an unknown listener, so
        // nothing is unregistered remotely unless this call empties the list.
        synchronized (disclaimerListeners) {
            if (disclaimerListeners.remove(listener) && disclaimerListeners.size() == 0) {
                unregisterDisclaimerCallback();
            }
        }
    }

    @Override
    public String getDrivingSafetyDisclaimerInfo() throws FeatureNotSupportedException {
        PlatformSupportInfo info = getPlatformSupportInfo();
        // A null info is treated as unsupported and throws. When the feature is supported, an
        // unbound service returns null instead of throwing.
        if (info != null && info.vehicleRichInfo_getDrivingSafetyDisclaimerInfo_supported) {
            try {
                if (vehicleRichInfoService == null) {
                    return null;
                }
                return vehicleRichInfoService.getDrivingSafetyDisclaimerInfo();
            } catch (RemoteException e) {
                Log.e("PAL_SDK", "exception caught", e);
                e.printStackTrace();
                return null;
            }
        } else {
            throw new FeatureNotSupportedException("getDrivingSafetyDisclaimerInfo");
        }
    }

    @Override
    public void registerOnDrivingControlStatusChangeListener(OnDrivingControlStatusChangeListener listener) {
        PlatformSupportInfo info = getPlatformSupportInfo();
        // The whole registration is gated. With unsupported or missing info, the listener is never
        // stored and the exception propagates to the caller.
        if (info != null && info.vehicleRichInfo_registerOnDrivingControlStatusChangeListener_unregisterOnDrivingControlStatusChangeListener_supported) {
            if (drivingControlListeners.contains(listener)) {
                return;
            }

            synchronized (drivingControlListeners) {
                if (drivingControlListeners.contains(listener)) {
                    return;
                }
                if (drivingControlListeners.add(listener) && drivingControlListeners.size() == 1) {
                    registerDrivingControlCallback();
                }
            }
        } else {
            throw new FeatureNotSupportedException("registerOnDrivingControlStatusChangeListener");
        }

    }

    @Override
    public void unregisterOnDrivingControlStatusChangeListener(OnDrivingControlStatusChangeListener listener) {
        PlatformSupportInfo info = getPlatformSupportInfo();
        // Unregistering is gated by the same flag, so a caller must expect the exception here too
        // when the support info is null.
        if (info != null && info.vehicleRichInfo_registerOnDrivingControlStatusChangeListener_unregisterOnDrivingControlStatusChangeListener_supported) {
            synchronized (drivingControlListeners) {
                if (drivingControlListeners.remove(listener) && drivingControlListeners.size() == 0) {
                    unregisterDrivingControlCallback();
                }
            }
        } else {
            throw new FeatureNotSupportedException("unregisterOnDrivingControlStatusChangeListener");
        }

    }

    @Override
    public int getDrivingControlStatus() {
        PlatformSupportInfo info = getPlatformSupportInfo();
        // Returns -1 both when the service is unbound and when the remote call fails, so -1 alone
        // does not say which of the two happened.
        if (info != null && info.vehicleRichInfo_getDrivingControlStatus_supported) {
            try {
                if (vehicleRichInfoService == null) {
                    return -1;
                }
                return vehicleRichInfoService.getDrivingControlStatus();
            } catch (RemoteException e) {
                Log.e("PAL_SDK", "exception caught", e);
                e.printStackTrace();
                return -1;
            }
        } else {
            throw new FeatureNotSupportedException("getDrivingControlStatus");
        }
    }

    /**
     * Skips the remote call while unbound; onBinderConnected makes the registration later if
     * listeners remain.
     */
    private void registerDisclaimerCallback() {
        try {
            if (null != vehicleRichInfoService) {
                vehicleRichInfoService.registerDisclaimerCallback(disclaimerCallback);
            }
        } catch (RemoteException e) {
            Log.e("PAL_SDK", "exception caught", e);
            e.printStackTrace();
        }
    }

    private void unregisterDisclaimerCallback() {
        try {
            if (null != vehicleRichInfoService) {
                vehicleRichInfoService.unregisterDisclaimerCallback(disclaimerCallback);
            }
        } catch (RemoteException e) {
            Log.e("PAL_SDK", "exception caught", e);
            e.printStackTrace();
        }
    }

    private void registerDrivingControlCallback() {
        try {
            if (null != vehicleRichInfoService) {
                vehicleRichInfoService.registerDrivingControlCallback(drivingControlCallback);
            }
        } catch (RemoteException e) {
            Log.e("PAL_SDK", "exception caught", e);
            e.printStackTrace();
        }
    }

    private void unregisterDrivingControlCallback() {
        try {
            if (null != vehicleRichInfoService) {
                vehicleRichInfoService.unregisterDrivingControlCallback(drivingControlCallback);
            }
        } catch (RemoteException e) {
            Log.e("PAL_SDK", "exception caught", e);
            e.printStackTrace();
        }
    }
}
