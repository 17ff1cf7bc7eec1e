/*
 * Exposes Bluetooth enable, connection state and device name/MAC by forwarding each call to a
 * bound remote BluetoothService. Connection-state listeners share one remote callback, registered
 * when the first listener is added and when the binder connects with listeners present, and
 * removed with the last listener or on disconnect. Events fan out to a copy-on-write list so
 * dispatch needs no lock.
 */
package com.tencent.tai.pal.client.cs.proxy;

import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.tencent.tai.pal.PlatformSupportInfo;
import com.tencent.tai.pal.bluetooth.BluetoothService;
import com.tencent.tai.pal.bluetooth.BluetoothService.BluetoothServiceStub;
import com.tencent.tai.pal.bluetooth.ConnectionStateCallback.BluetoothConnectionCallback;
import com.tencent.tai.pal.client.PALBluetoothManager;
import com.tencent.tai.pal.client.cs.BaseServiceProxy;
import com.tencent.tai.pal.exception.FeatureNotSupportedException;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

final class BluetoothManagerClient extends BaseServiceProxy implements
		PALBluetoothManager {
	private BluetoothService service;

	private final Object listenerLock = new Object();
	private List<BluetoothDeviceConnectionStateListener> listeners = new CopyOnWriteArrayList<BluetoothDeviceConnectionStateListener>();

	BluetoothManagerClient(Context context) {
		super(context, "com.tencent.tai.pal.BLUETOOTH", null);
	}

	@Override
	public void registerBluetoothDeviceConnectionStateListener(
			BluetoothDeviceConnectionStateListener listener) {
		// Unlocked check skips the lock for known listeners; the recheck under the lock prevents a
		// duplicate add by two racing threads.
		if (!listeners.contains(listener)) {
			synchronized (listenerLock) {
				if (!listeners.contains(listener)) {
					if (listeners.add(listener)) {
						// the remote callback is registered once, for the first listener
						if (listeners.size() == 1) {
							registerCallback();
						}
					}
				}
			}
		}
	}

	@Override
	public void unregisterBluetoothDeviceConnectionStateListener(
			BluetoothDeviceConnectionStateListener listener) {
		// Unknown listeners return before taking the lock; the remote callback is dropped only
		// when the last listener leaves.
		if (listeners.contains(listener)) {
			synchronized (listenerLock) {
				if (listeners.remove(listener)) {
					if (listeners.size() == 0) {
						unregisterCallback();
					}
				}
			}
		}
	}

	private void registerCallback() {
		try {
			// Without a binder nothing is sent; onBinderConnected registers later if listeners
			// exist then.
			if (service != null) {
				service.registerConnectionCallback(callback);
			}
		} catch (RemoteException e) {
		    Log.e("PAL_SDK", "exception caught", e);
			e.printStackTrace();
		}
	}

	private void unregisterCallback() {
		try {
			if (service != null) {
				service.unregisterConnectionCallback(callback);
			}
		} catch (RemoteException e) {
		    Log.e("PAL_SDK", "exception caught", e);
			e.printStackTrace();
		}

	}

	private BluetoothConnectionCallback callback = new BluetoothConnectionCallback() {
		@Override
		public void onDeviceConnectionStateChange(int newState, String address,
				String name) throws RemoteException {
			// Iterates a snapshot of the copy-on-write list, so listeners changed during dispatch
			// do not disturb the loop.
			for (BluetoothDeviceConnectionStateListener listener : listeners) {
				if (listener != null) {
					listener.onDeviceConnectionStateChange(newState, address,
							name);
				}
			}
		}

	};

	@Override
	public int enableBluetooth(boolean enable) {
	    ensureServiceConnected();
		
		// Null support info proceeds; only an explicit false flag throws.
		PlatformSupportInfo info = getPlatformSupportInfo();
        if (info != null)
        {
            if (!info.bluetooth_enableBluetooth_supported)
            {
                throw new FeatureNotSupportedException("PALBluetoothManager.enableBluetooth");
            }
        }
		
		try {
			return service.enableBluetooth(enable);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		// -1 signals a failed remote call, which is not logged here.
		return -1;
	}

	@Override
	public int getConnectionState() {
	    ensureServiceConnected();
	    
		try {
			return service.getConnectionState();
		} catch (RemoteException e) {
            Log.e("PAL_SDK", "exception caught", e);
			e.printStackTrace();
		}
		// 0 is returned when the remote call throws.
		return 0;
	}

	@Override
	public String getDeviceName() {
	    ensureServiceConnected();
	    
		try {
			return service.getDeviceName();
		} catch (RemoteException e) {
            Log.e("PAL_SDK", "exception caught", e);
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public String getDeviceMac() {
	    ensureServiceConnected();
	    
		try {
			return service.getDeviceMac();
		} catch (RemoteException e) {
            Log.e("PAL_SDK", "exception caught", e);
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onBinderConnected(IBinder service) {
		this.service = BluetoothServiceStub.asInterface(service);
		if (listeners != null && listeners.size() > 0) {
			registerCallback();
		}
	}

	@Override
	protected void onBinderDisconnected() {
		// Must come before service is cleared, because unregisterCallback does nothing once
		// service is null.
		unregisterCallback();
		this.service = null;
	}
}
