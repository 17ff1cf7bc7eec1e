/*
 * Gives every vehicle test a client process already connected to a running core. connect resets
 * the client, starts the core and keeps its platform adapter in car so tests can drive the car
 * side, then blocks until the listener has logged "connected". Tests then read managers through
 * manager, and coreDies breaks the link and waits for "disconnected" in the same states list.
 */
package com.tencent.tai.pal;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ServiceConnection;

import com.tencent.tai.pal.client.PALServiceManager;
import com.tencent.tai.pal.host.CoreHost;
import com.tencent.tai.pal.platform.adapter.PlatformAdapter;
import com.tencent.tai.pal.service.PALCoreService;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the core service on the stand-in car and connects to it as an app does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class CarTestBase {

    protected Application app;
    protected PlatformAdapter car;
    /**
     * Every listener callback appends here in arrival order, and CoreHost.await polls it, so a
     * test can wait for a state without a latch of its own.
     */
    protected final List<String> states = new ArrayList<>();

    @Before
    public void connect() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Runs before init so PALServiceManager starts from a new ServiceManagerImpl instead of
        // one left by an earlier test in this JVM.
        CoreHost.newProcess(app);
        CoreHost.startCore(app);
        car = PlatformAdapter.current();
        PALServiceManager.init(app, new PALServiceManager.ManagerStateListener() {
            public void onConnected(PlatformSupportInfo info) { states.add("connected"); }
            public void onDisconnected() { states.add("disconnected"); }
            public void onError(int errorCode) { states.add("error " + errorCode); }
        });
        assertTrue(CoreHost.await(() -> states.contains("connected")));
    }

    /**
     * The core's process dies: Android tells the app's connection, and the app has let its
     * managers know when onDisconnected arrives.
     */
    protected void coreDies() throws InterruptedException {
        // Hands onServiceDisconnected to each connection the app has bound; nothing is unbound, so
        // the bindings stay listed.
        for (ServiceConnection connection : shadowOf(app).getBoundServiceConnections()) {
            connection.onServiceDisconnected(new ComponentName(app, PALCoreService.class));
        }
        assertTrue(CoreHost.await(() -> states.contains("disconnected")));
    }

    protected static <T> T manager(Class<T> managerClass) {
        return PALServiceManager.getManager(managerClass);
    }
}
