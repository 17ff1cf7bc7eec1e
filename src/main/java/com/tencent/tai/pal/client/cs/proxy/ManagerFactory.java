/*
 * Maps a requested PAL manager interface to the concrete proxy that implements it, so callers get
 * a BaseServiceProxy by interface class without knowing the implementation types. Each call
 * creates a new instance, and nothing is cached here.
 */
package com.tencent.tai.pal.client.cs.proxy;

import android.content.Context;

import com.tencent.tai.pal.client.PALAudioManager;
import com.tencent.tai.pal.client.PALBluetoothManager;
import com.tencent.tai.pal.client.PALCabinKeyInputManager;
import com.tencent.tai.pal.client.PALExtensibleManager;
import com.tencent.tai.pal.client.PALInsManager;
import com.tencent.tai.pal.client.PALNetworkManager;
import com.tencent.tai.pal.client.PALPowerManager;
import com.tencent.tai.pal.client.PALScreenManager;
import com.tencent.tai.pal.client.PALTelephoneManager;
import com.tencent.tai.pal.client.PALVehicleBasicInfoManager;
import com.tencent.tai.pal.client.PALVehicleRichInfoManager;
import com.tencent.tai.pal.client.cs.BaseServiceProxy;

public final class ManagerFactory {

    /**
     * Compares by class identity, so managerClass must be exactly one of the listed interfaces,
     * and any other class throws IllegalArgumentException. A null managerClass fails when its
     * simple name is read for that message. For example, PALInsManager.class yields a new
     * InsManagerImpl built with the given context.
     */
    public BaseServiceProxy createManager(Context context, Class managerClass) {
        BaseServiceProxy manager = null;

        if (managerClass == PALAudioManager.class) {
            manager = new AudioManagerClient(context);
        } else if (managerClass == PALBluetoothManager.class) {
            manager = new BluetoothManagerClient(context);
        } else if (managerClass == PALCabinKeyInputManager.class) {
            manager = new CabinKeyInputManagerImpl(context);
        } else if (managerClass == PALPowerManager.class) {
            manager = new PowerManagerImpl(context);
        } else if (managerClass == PALVehicleBasicInfoManager.class) {
            manager = new VehicleBasicInfoManagerImpl(context);
        } else if (managerClass == PALInsManager.class) {
            manager = new InsManagerImpl(context);
        } else if (managerClass == PALScreenManager.class) {
            manager = new ScreenManagerImpl(context);
        } else if (managerClass == PALNetworkManager.class) {
            manager = new NetworkManagerImpl(context);
        } else if (managerClass == PALTelephoneManager.class) {
            manager = new TelephoneManagerImpl(context);
        } else if (managerClass == PALVehicleRichInfoManager.class) {
            manager = new VehicleRichInfoManagerImpl(context);
        } else if (managerClass == PALExtensibleManager.class) {
            manager = new ExtensibleManagerImpl(context);
        } else {
            throw new IllegalArgumentException("unknown class " + managerClass.getSimpleName());
        }
        return manager;
    }
}
