/*
 * Sets and reads screen brightness and reads the mute state through a remote screen service. The
 * service is set on connect and cleared on disconnect, and each method calls
 * ensureServiceConnected first and maps RemoteException to a fallback value.
 * adjustScreenBrightness chooses between two remote brightness methods according to the reported
 * remote version.
 */
package com.tencent.tai.pal.client.cs.proxy;

import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.tencent.tai.pal.PALVersion;
import com.tencent.tai.pal.VersionInfo;
import com.tencent.tai.pal.client.PALScreenManager;
import com.tencent.tai.pal.client.cs.BaseServiceProxy;
import com.tencent.tai.pal.screen.ScreenApi;

final class ScreenManagerImpl extends BaseServiceProxy implements PALScreenManager {
    private static final String TAG = ScreenManagerImpl.class.getSimpleName();

    private ScreenApi service = null;

    ScreenManagerImpl(Context context) {
        super(context, "com.tencent.tai.pal.SCREEN", null);
    }

    @Override
    protected void onBinderConnected(IBinder binder) {
        Log.d(TAG, "onServiceConnected binder:" + binder);

        service = ScreenApi.Stub.asInterface(binder);
    }

    @Override
    protected void onBinderDisconnected() {
        Log.d(TAG, "onServiceDisconnected");

        service = null;
    }

    @Override
    public int adjustScreenBrightness(int brightness, int sync) {
        ensureServiceConnected();
        try {
            VersionInfo remoteVersionInfo = VersionInfo.getRemoteVersion();
            // Newer remote services report a result code; older ones only report success or failure
            if (remoteVersionInfo != null && remoteVersionInfo.compareTo(PALVersion.ADJUST_BRIGHTNESS_VERSION) >= 0) {
                return service.adjustBrightness(brightness, sync);
            } else {
                // The boolean maps onto result codes: true becomes 1 and false becomes 2, the same
                // 2 returned below when the remote call throws.
                return service.setBrightness(brightness, sync) ? 1 : 2;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            return 2;
        }
    }

    @Override
    public int getScreenBrightness() {
        ensureServiceConnected();
        try {
            return service.getBrightness();
        } catch (RemoteException e) {
            e.printStackTrace();
            // Both brightness getters return 0 when the remote call throws.
            return 0;
        }
    }

    @Override
    public int getScreenMAXBrightness() {
        ensureServiceConnected();
        try {
            return service.getMaxBrightness();
        } catch (RemoteException e) {
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    public boolean isScreenMute() {
        ensureServiceConnected();
        try {
            return service.isMute();
        } catch (RemoteException e) {
            e.printStackTrace();
            // Returns false when the remote call throws.
            return false;
        }
    }


}
