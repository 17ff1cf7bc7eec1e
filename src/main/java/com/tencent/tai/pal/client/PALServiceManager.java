/*
 * Static facade over one process-wide ServiceManagerImpl. Every public method delegates to that
 * single instance, so all callers in the process share one connection and one set of state
 * listeners. Apps call init with a context and a listener, and the listener's onConnected or
 * onError reports the outcome. isAdaptationAvailable can be checked before init to see whether a
 * core service can be bound at all.
 */
package com.tencent.tai.pal.client;

import android.content.Context;

import com.tencent.tai.pal.INoProguardClass;
import com.tencent.tai.pal.INoProguardInterface;
import com.tencent.tai.pal.PlatformSupportInfo;
import com.tencent.tai.pal.client.cs.ServiceManagerImpl;

/**
 * Entry point for apps: init binds the core service, then getManager hands out the feature
 * managers.
 */
public final class PALServiceManager implements INoProguardClass {

    /**
     * Created when the class loads, so the facade never holds null and needs no lazy
     * initialization.
     */
    private static ServiceManagerImpl serviceManager = new ServiceManagerImpl();

    /**
     * Private so that the class is used only through its static methods.
     */
    private PALServiceManager() {
    }

    public interface ManagerStateListener extends INoProguardInterface {
        void onConnected(PlatformSupportInfo platformSupportInfo);

        void onDisconnected();

        /**
         * 1: versions don't match, 2: the handshake failed, 3 or 4: no core service was bound.
         */
        void onError(int errorCode);
    }

    public static void init(Context context, ManagerStateListener listener) {
        serviceManager.init(context, listener);
    }

    public static <T> T getManager(Class<T> managerClass) {
        return serviceManager.getManager(managerClass);
    }

    public static boolean isServiceConnected() {
        return serviceManager.isServiceConnected();
    }

    public static PlatformSupportInfo getPlatformSupportInfo() {
        return serviceManager.getPlatformSupportInfo();
    }

    public static String getServerPackageName() {
        return serviceManager.getServerPackageName();
    }

    public static void addManagerStateListener(ManagerStateListener listener) {
        serviceManager.addManagerStateListener(listener);
    }

    public static void removeManagerStateListener(ManagerStateListener listener) {
        serviceManager.removeManagerStateListener(listener);
    }

    /**
     * Whether a core service can be bound on this device.
     */
    public static boolean isAdaptationAvailable(Context context) {
        return serviceManager.probeAdaptation(context);
    }
}
