/*
 * Relays vehicle basic information between a platform adapter and remote Binder clients. Clients
 * register VehicleBasicInfoCallback or VehicleSpeedCallback objects, and the two listener fields
 * pass each adapter event to every registered client through CallbackList.sendToAll. A boolean
 * beside each callback list records whether its listener is attached to the adapter. Register and
 * unregister flip that flag when the client count moves between zero and one, and setAdapter moves
 * attached listeners from the old adapter to the new one. The getters pass straight to the current
 * adapter, so they rely on setAdapter having run first.
 */
package com.tencent.tai.pal.vehiclebasicinfo;

import android.os.IBinder;
import android.os.RemoteException;

import com.tencent.tai.pal.service.BaseAdapter;
import com.tencent.tai.pal.service.BinderProvider;
import com.tencent.tai.pal.service.CallbackList;

/**
 * Binder service that forwards calls to a VehicleBasicInfoAdapter and fans adapter events out to
 * remote clients. Each adapter listener stays attached only while at least one client of its kind
 * is registered.
 */
public class VehicleBasicInfoServiceImpl extends VehicleBasicInfoService.VehicleBasicInfoServiceStub implements BinderProvider {

    /**
     * Null until setAdapter receives a VehicleBasicInfoAdapter, and replaced each time a new one
     * arrives; every getter and listener attachment goes through it.
     */
    private VehicleBasicInfoAdapter adapter;
    /**
     * Clients of power, day/night, gear and seat-belt events; its monitor also guards
     * basicInfoRegistered.
     */
    private final CallbackList<VehicleBasicInfoCallback> basicInfoCallbacks = new CallbackList<>();
    /**
     * Clients of speed events; its monitor also guards speedRegistered.
     */
    private final CallbackList<VehicleSpeedCallback> speedCallbacks = new CallbackList<>();
    /**
     * Each flag is read and written under the lock of its callback list.
     */
    private boolean basicInfoRegistered = false;
    private boolean speedRegistered = false;

    /**
     * One listener instance is kept for the object's lifetime so the exact reference given to
     * register can later be given to unregister. Each method wraps the value in an Event, and
     * CallbackList delivers it to every registered client.
     */
    private VehicleBasicInfoAdapter.OnVehicleBasicInfoListener basicInfoListener =
            new VehicleBasicInfoAdapter.OnVehicleBasicInfoListener() {
                @Override
                public void onPowerEventChange(int powerEvent) {
                    // The parameter is captured by the anonymous Event, which is allowed because
                    // it is effectively final.
                    basicInfoCallbacks.sendToAll(new CallbackList.Event<VehicleBasicInfoCallback>() {
                        @Override
                        public void send(VehicleBasicInfoCallback callback) throws RemoteException {
                            callback.powerEventChanged(powerEvent);
                        }
                    });
                }

                @Override
                public void onDayNightModeChanged(int mode) {
                    basicInfoCallbacks.sendToAll(new CallbackList.Event<VehicleBasicInfoCallback>() {
                        @Override
                        public void send(VehicleBasicInfoCallback callback) throws RemoteException {
                            callback.dayNightModeChanged(mode);
                        }
                    });
                }

                @Override
                public void onGearChanged(int gear) {
                    basicInfoCallbacks.sendToAll(new CallbackList.Event<VehicleBasicInfoCallback>() {
                        @Override
                        public void send(VehicleBasicInfoCallback callback) throws RemoteException {
                            callback.gearChanged(gear);
                        }
                    });
                }

                @Override
                public void onSeatBeltBuckledChanged(int seat, boolean buckled) {
                    basicInfoCallbacks.sendToAll(new CallbackList.Event<VehicleBasicInfoCallback>() {
                        @Override
                        public void send(VehicleBasicInfoCallback callback) throws RemoteException {
                            callback.seatBeltBuckledChanged(seat, buckled);
                        }
                    });
                }
            };

    /**
     * Held as a single instance for the same reason as basicInfoListener, so adapter register and
     * unregister always refer to the same object.
     */
    private VehicleBasicInfoAdapter.OnVehicleSpeedListener speedListener =
            new VehicleBasicInfoAdapter.OnVehicleSpeedListener() {
                @Override
                public void onSpeedChanged(float speed) {
                    speedCallbacks.sendToAll(new CallbackList.Event<VehicleSpeedCallback>() {
                        @Override
                        public void send(VehicleSpeedCallback callback) throws RemoteException {
                            callback.speedChanged(speed);
                        }
                    });
                }
            };

    /**
     * Adapters of any other type are ignored. Clients that registered before the adapter arrived
     * get the listeners attached here.
     */
    public void setAdapter(BaseAdapter adapter) {
        if (adapter instanceof VehicleBasicInfoAdapter) {
            // The old adapter is kept so a listener attached to it can be detached before the new
            // adapter takes over.
            VehicleBasicInfoAdapter previous = this.adapter;
            this.adapter = (VehicleBasicInfoAdapter) adapter;
            synchronized (basicInfoCallbacks) {
                // Detaches only if the flag says the listener was attached and an old adapter
                // existed; on the first call previous is null and nothing is removed.
                if (basicInfoRegistered && previous != null) {
                    previous.unregisterOnVehicleBasicInfoListener(basicInfoListener);
                }
                // The flag is recomputed from the live client count rather than kept. Example: two
                // clients registered while adapter was null leave the flag false and the count at
                // 2, so the flag becomes true here and the listener is attached to the new
                // adapter.
                basicInfoRegistered = basicInfoCallbacks.getRegisteredCallbackCount() > 0;
                if (basicInfoRegistered) {
                    this.adapter.registerOnVehicleBasicInfoListener(basicInfoListener);
                }
            }
            // Same handover for the speed listener, under its own lock, so speed registrations
            // never wait on basic-info ones.
            synchronized (speedCallbacks) {
                if (speedRegistered && previous != null) {
                    previous.unregisterOnVehicleSpeedListener(speedListener);
                }
                speedRegistered = speedCallbacks.getRegisteredCallbackCount() > 0;
                if (speedRegistered) {
                    this.adapter.registerOnVehicleSpeedListener(speedListener);
                }
            }
        }
    }

    @Override
    public IBinder getBinder() {
        // The stub is itself the Binder object, so this instance is what gets published to
        // clients.
        return this;
    }

    @Override
    public void registerBasicInfoCallback(VehicleBasicInfoCallback callback) throws RemoteException {
        synchronized (basicInfoCallbacks) {
            basicInfoCallbacks.register(callback);
            // Attaches only when no listener is attached yet, at least one client exists and an
            // adapter is present. Without an adapter the flag stays false and setAdapter attaches
            // later.
            if (basicInfoCallbacks.getRegisteredCallbackCount() > 0 && !basicInfoRegistered && adapter != null) {
                adapter.registerOnVehicleBasicInfoListener(basicInfoListener);
                basicInfoRegistered = true;
            }
        }
    }

    @Override
    public void unregisterBasicInfoCallback(VehicleBasicInfoCallback callback) throws RemoteException {
        synchronized (basicInfoCallbacks) {
            basicInfoCallbacks.unregister(callback);
            // Detaches when the last client leaves, so the adapter stops sending events that
            // nobody would receive; clearing the flag lets the next registration attach again.
            if (basicInfoCallbacks.getRegisteredCallbackCount() == 0 && basicInfoRegistered && adapter != null) {
                adapter.unregisterOnVehicleBasicInfoListener(basicInfoListener);
                basicInfoRegistered = false;
            }
        }
    }

    @Override
    public void registerSpeedCallback(VehicleSpeedCallback callback) throws RemoteException {
        synchronized (speedCallbacks) {
            speedCallbacks.register(callback);
            // Same first-client rule as registerBasicInfoCallback, applied to the speed listener.
            if (speedCallbacks.getRegisteredCallbackCount() > 0 && !speedRegistered && adapter != null) {
                adapter.registerOnVehicleSpeedListener(speedListener);
                speedRegistered = true;
            }
        }
    }

    @Override
    public void unregisterSpeedCallback(VehicleSpeedCallback callback) throws RemoteException {
        synchronized (speedCallbacks) {
            speedCallbacks.unregister(callback);
            // Same last-client rule as unregisterBasicInfoCallback, applied to the speed listener.
            if (speedCallbacks.getRegisteredCallbackCount() == 0 && speedRegistered && adapter != null) {
                adapter.unregisterOnVehicleSpeedListener(speedListener);
                speedRegistered = false;
            }
        }
    }

    @Override
    public String getDeviceId() throws RemoteException {
        // This getter and the ones below call adapter with no null check, so they depend on
        // setAdapter having supplied an adapter.
        return adapter.getDeviceId();
    }

    @Override
    public String getVehicleId() throws RemoteException {
        return adapter.getVehicleId();
    }

    @Override
    public float getSpeed() throws RemoteException {
        return adapter.getSpeed();
    }

    @Override
    public int getGear() throws RemoteException {
        return adapter.getGear();
    }

    @Override
    public String toGearString(int gear) throws RemoteException {
        // Answered locally, without the adapter: the four gear constants map to their names, and
        // any other int, for example -1, yields GEAR_UNKNOWN.
        switch (gear) {
            case IVehicleBasicInfo.GEAR_P:
                return "GEAR_P";
            case IVehicleBasicInfo.GEAR_R:
                return "GEAR_R";
            case IVehicleBasicInfo.GEAR_N:
                return "GEAR_N";
            case IVehicleBasicInfo.GEAR_D:
                return "GEAR_D";
            default:
                return "GEAR_UNKNOWN";
        }
    }

    @Override
    public int getDayNightMode() throws RemoteException {
        return adapter.getDayNightMode();
    }

    @Override
    public boolean getSeatBeltBuckled(int seat) throws RemoteException {
        return adapter.getSeatBeltBuckled(seat);
    }

    @Override
    public String getPermanentPartitionPath() throws RemoteException {
        return adapter.getPermanentPartitionPath();
    }

    @Override
    public String getChannel() throws RemoteException {
        return adapter.getChannel();
    }
}
