/*
 * Tests call newProcess before init, and startCore or serve so that bindService has a binder to
 * deliver; a later serve replaces the binder startCore registered, which is how ConnectTest
 * changes one answer.
 */
package com.tencent.tai.pal.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import com.tencent.tai.pal.client.PALServiceManager;
import com.tencent.tai.pal.client.cs.ServiceManagerImpl;
import com.tencent.tai.pal.service.PALCoreService;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/**
 * Stand-in for the Android system's part under Robolectric: it starts the core service and hands
 * its binder to the apps that bind it, and runs the main thread while an app waits.
 */
public final class CoreHost {

    private CoreHost() {
    }

    /**
     * Creates the core service and returns the binder that bindService will deliver. The binder
     * is handed over before onCreate, whose start-up broadcast makes waiting apps bind at once.
     */
    public static IBinder startCore(Application app) {
        ServiceController<PALCoreService> core = Robolectric.buildService(PALCoreService.class);
        IBinder binder = core.get().onBind(new Intent("com.tencent.tai.pal.PALCore.single_package"));
        serve(app, binder);
        core.create();
        return binder;
    }

    /**
     * Lets bindService on the core service deliver this binder.
     */
    public static void serve(Application app, IBinder binder) {
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PALCoreService.class), binder);
    }

    /**
     * A process starts with a fresh PALServiceManager; under Robolectric every test is a new
     * process in the same JVM. As on Android, unbinding does not call onServiceDisconnected.
     */
    public static void newProcess(Application app) throws ReflectiveOperationException {
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
        Field field = PALServiceManager.class.getDeclaredField("serviceManager");
        field.setAccessible(true);
        field.set(null, new ServiceManagerImpl());
    }

    /**
     * Runs the main looper until the condition holds, at most five seconds; the client's worker
     * thread is a real thread.
     */
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(10);
        }
        return false;
    }
}
