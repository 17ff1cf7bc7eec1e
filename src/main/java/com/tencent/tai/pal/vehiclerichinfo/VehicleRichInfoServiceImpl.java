/*
 * Bridges a vehicle rich-info adapter to binder clients. Requests for the driving safety
 * disclaimer text and the driving control status are read straight from the adapter. Adapter
 * events come back through two listener objects and are broadcast to every client in the matching
 * RemoteCallbackList. Each event kind has its own callback list, and that list's monitor also
 * guards the matching registered flag, so attaching and detaching a listener stays in step with
 * the client count. setAdapter may come before or after clients register, and either order ends
 * with the listener attached to the current adapter whenever clients exist.
 */
package com.tencent.tai.pal.vehiclerichinfo;

import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.util.Log;

import com.tencent.tai.pal.service.BaseAdapter;
import com.tencent.tai.pal.service.BinderProvider;

/**
 * Binder service that forwards calls to a VehicleRichInfoAdapter and fans adapter events out to
 * remote clients. Each adapter listener stays attached only while at least one client of its kind
 * is registered.
 */
public class VehicleRichInfoServiceImpl extends VehicleRichInfoService.VehicleRichInfoServiceStub implements BinderProvider {

    /**
     * Null until setAdapter receives a VehicleRichInfoAdapter. Until then the register methods
     * only add the client to the list and leave attaching to setAdapter.
     */
    private VehicleRichInfoAdapter adapter;
    private final RemoteCallbackList<DrivingSafetyDisclaimerCallback> disclaimerCallbacks = new RemoteCallbackList<>();
    private final RemoteCallbackList<DrivingControlCallback> drivingControlCallbacks = new RemoteCallbackList<>();
    /**
     * These flags record whether the matching adapter listener is attached. They ensure it is
     * attached at most once and detached only if it was attached. Each flag is read and written
     * under the lock of its callback list.
     */
    private boolean disclaimerRegistered = false;
    private boolean drivingControlRegistered = false;

    /**
     * Kept in a field so the very same listener object is passed to both register and unregister
     * on the adapter; a fresh instance would not match the one that was attached.
     */
    private VehicleRichInfoAdapter.OnDrivingSafetyDisclaimerListener disclaimerListener =
            new VehicleRichInfoAdapter.OnDrivingSafetyDisclaimerListener() {
                @Override
                public void onDrivingSafetyDisclaimerUpdated(String info) {
                    // Runs on whatever thread the adapter calls it from and fans the text out to
                    // every disclaimer client.
                    notifyDrivingSafetyDisclaimerUpdated(info);
                }
            };

    private VehicleRichInfoAdapter.OnDrivingControlStatusChangeListener drivingControlListener =
            new VehicleRichInfoAdapter.OnDrivingControlStatusChangeListener() {
                @Override
                public void onDrivingControlStatusChange(int status) {
                    notifyDrivingControlStatusChange(status);
                }
            };

    /**
     * Clients may register before any adapter exists, so their adapter listeners are attached
     * here, after being detached from a previous adapter. An adapter of any other BaseAdapter
     * type is ignored.
     */
    public void setAdapter(BaseAdapter adapter) {
        if (adapter instanceof VehicleRichInfoAdapter) {
            // Captured before the swap so the listener can still be detached from the adapter it
            // was attached to.
            VehicleRichInfoAdapter previous = this.adapter;
            this.adapter = (VehicleRichInfoAdapter) adapter;

            synchronized (drivingControlCallbacks) {
                // When the same adapter is passed again, previous is that adapter, so the listener
                // is detached and then reattached and never ends up attached twice.
                if (drivingControlRegistered && previous != null) {
                    previous.unregisterOnDrivingControlStatusChangeListener(drivingControlListener);
                }
                // With no driving control clients the flag is cleared, so the first later
                // registerDrivingControlCallback attaches the listener to this adapter.
                if (drivingControlCallbacks.getRegisteredCallbackCount() > 0) {
                    drivingControlRegistered = true;
                    this.adapter.registerOnDrivingControlStatusChangeListener(drivingControlListener);
                } else {
                    drivingControlRegistered = false;
                }
            }

            synchronized (disclaimerCallbacks) {
                if (disclaimerRegistered && previous != null) {
                    previous.unregisterOnDrivingSafetyDisclaimerListener(disclaimerListener);
                }
                if (disclaimerCallbacks.getRegisteredCallbackCount() > 0) {
                    disclaimerRegistered = true;
                    this.adapter.registerOnDrivingSafetyDisclaimerListener(disclaimerListener);
                } else {
                    disclaimerRegistered = false;
                }
            }
        }

    }

    @Override
    public IBinder getBinder() {
        // The stub itself is the binder handed out to clients.
        return this;
    }

    @Override
    public void registerDisclaimerCallback(DrivingSafetyDisclaimerCallback callback) throws RemoteException {
        synchronized (disclaimerCallbacks) {
            disclaimerCallbacks.register(callback);
            // register ignores a binder that is already listed, so a client registering twice
            // attaches nothing extra. A binder that is already dead is not added, which leaves the
            // count unchanged.
            if (disclaimerCallbacks.getRegisteredCallbackCount() > 0) {
                // The flag check keeps a second or later client from attaching the listener again;
                // one listener serves every client in the list.
                if (!disclaimerRegistered && adapter != null) {
                    adapter.registerOnDrivingSafetyDisclaimerListener(disclaimerListener);
                    disclaimerRegistered = true;
                }
            }
        }
    }

    @Override
    public void unregisterDisclaimerCallback(DrivingSafetyDisclaimerCallback callback) throws RemoteException {
        synchronized (disclaimerCallbacks) {
            disclaimerCallbacks.unregister(callback);
            // Detach only when the last client leaves, since any remaining client still needs the
            // events.
            if (disclaimerCallbacks.getRegisteredCallbackCount() == 0) {
                if (disclaimerRegistered && adapter != null) {
                    adapter.unregisterOnDrivingSafetyDisclaimerListener(disclaimerListener);
                    disclaimerRegistered = false;
                }
            }
        }
    }

    @Override
    public String getDrivingSafetyDisclaimerInfo() throws RemoteException {
        // Requires setAdapter to have been called with a VehicleRichInfoAdapter.
        String ret = adapter.getDrivingSafetyDisclaimerInfo();
        // The value is logged and returned as is, so a null from the adapter passes through to the
        // client.
        Log.d("PAL_SDK", "VehicleRichInfoService getDrivingSafetyDisclaimerInfo adapter return " + ret);
        return ret;
    }

    @Override
    public void registerDrivingControlCallback(DrivingControlCallback callback) throws RemoteException {
        // Same scheme as the disclaimer methods, but under the drivingControlCallbacks lock and
        // with its own flag, so the two event kinds attach and detach independently.
        synchronized (drivingControlCallbacks) {
            drivingControlCallbacks.register(callback);
            if (drivingControlCallbacks.getRegisteredCallbackCount() > 0) {
                if (!drivingControlRegistered && adapter != null) {
                    adapter.registerOnDrivingControlStatusChangeListener(drivingControlListener);
                    drivingControlRegistered = true;
                }
            }
        }
    }

    @Override
    public void unregisterDrivingControlCallback(DrivingControlCallback callback) throws RemoteException {
        synchronized (drivingControlCallbacks) {
            drivingControlCallbacks.unregister(callback);
            // Only the drop to zero clients detaches. For example, with two clients the first
            // unregister leaves a count of one, and the listener stays attached.
            if (drivingControlCallbacks.getRegisteredCallbackCount() == 0) {
                if (drivingControlRegistered && adapter != null) {
                    adapter.unregisterOnDrivingControlStatusChangeListener(drivingControlListener);
                    drivingControlRegistered = false;
                }
            }
        }
    }

    @Override
    public int getDrivingControlStatus() throws RemoteException {
        // Needs setAdapter to have supplied an adapter, the same precondition as
        // getDrivingSafetyDisclaimerInfo.
        int ret = adapter.getDrivingControlStatus();
        Log.d("PAL_SDK", "VehicleRichInfoService getDrivingControlStatus adapter return " + ret);
        return ret;
    }

    private void notifyDrivingSafetyDisclaimerUpdated(String info) {
        Log.d("PAL_SDK", "VehicleRichInfoService:notifyDrivingSafetyDisclaimerUpdated json:" + info);
        // beginBroadcast may not be nested, so the lock keeps concurrent events from overlapping.
        // Every beginBroadcast must be followed by finishBroadcast.
        synchronized (disclaimerCallbacks) {
            // beginBroadcast returns a snapshot count, and getBroadcastItem(i) is valid only for i
            // below it until finishBroadcast.
            final int N = disclaimerCallbacks.beginBroadcast();
            for (int i = 0; i < N; i++) {
                // Each client call is wrapped on its own. A client that throws, for example a
                // RemoteException from a dead process, is logged, the rest still receive the
                // event, and finishBroadcast still runs.
                try {
                    disclaimerCallbacks.getBroadcastItem(i).disclaimerUpdated(info);
                } catch (Exception e) {
                    Log.e("PAL_SDK", "exception caught", e);
                    e.printStackTrace();
                }
            }
            disclaimerCallbacks.finishBroadcast();
        }
    }


    private void notifyDrivingControlStatusChange(int status) {
        Log.d("PAL_SDK", "VehicleRichInfoService:notifyDrivingControlStatusChange status:" + status);
        synchronized (drivingControlCallbacks) {
            // Same broadcast pattern as the disclaimer one, carrying the integer status exactly as
            // the adapter reported it.
            final int N = drivingControlCallbacks.beginBroadcast();
            for (int i = 0; i < N; i++) {
                try {
                    drivingControlCallbacks.getBroadcastItem(i).drivingControlStatusChanged(status);
                } catch (Exception e) {
                    Log.e("PAL_SDK", "exception caught", e);
                    e.printStackTrace();
                }
            }
            drivingControlCallbacks.finishBroadcast();
        }
    }
}
