/*
 * Checks how PALServiceManager.init reaches the core in four cases: the core already runs, the
 * core starts only after init, the core service is not declared, and the core answers with another
 * version. Each test starts from a fresh client process, logs listener callbacks as strings in
 * events, polls with CoreHost.await and then compares the whole list, so an extra or reordered
 * callback also fails.
 */
package com.tencent.tai.pal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.IBinder;
import android.os.RemoteException;

import com.tencent.tai.pal.client.PALServiceManager;
import com.tencent.tai.pal.host.CoreHost;
import com.tencent.tai.pal.service.PALCoreService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConnectTest {

    private Application app;
    /**
     * Compared through toString as one list, for example "[error 2, connected true]", so the order
     * of callbacks matters.
     */
    private final List<String> events = new ArrayList<>();
    private final PALServiceManager.ManagerStateListener listener = new PALServiceManager.ManagerStateListener() {
        // Logging power_supported also proves that the support info crossed the connection.
        public void onConnected(PlatformSupportInfo info) { events.add("connected " + info.power_supported); }
        public void onDisconnected() { events.add("disconnected"); }
        public void onError(int errorCode) { events.add("error " + errorCode); }
    };

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // No startCore here, because each test decides whether and when a core exists.
        CoreHost.newProcess(app);
    }

    @Test
    public void initConnectsAndHandsOverTheSupportInfo() throws Exception {
        CoreHost.startCore(app);
        assertTrue(PALServiceManager.isAdaptationAvailable(app));
        PALServiceManager.init(app, listener);
        assertTrue(CoreHost.await(() -> !events.isEmpty()));
        assertEquals("[connected true]", events.toString());
        assertTrue(PALServiceManager.isServiceConnected());
        assertTrue(PALServiceManager.getPlatformSupportInfo().telephone_supported);
        assertEquals(app.getPackageName(), PALServiceManager.getServerPackageName());
        // A compareTo result of 0 means the client saw the core's version as equal to its own.
        assertEquals(0, VersionInfo.getLocalVersion().compareTo(VersionInfo.getRemoteVersion()));
    }

    @Test
    public void aCoreThatStartsLaterIsBoundWhenItsStartUpIsBroadcast() throws Exception {
        PALServiceManager.init(app, listener);
        assertTrue(CoreHost.await(() -> !events.isEmpty()));
        // With no core yet, init reports error 2 but does not give up, as the connection that
        // follows shows.
        assertEquals("[error 2]", events.toString());

        // startCore's onCreate sends the start-up broadcast, which makes the already initialised
        // client bind, so the second event is the connection.
        CoreHost.startCore(app);
        assertTrue(CoreHost.await(() -> events.size() == 2));
        assertEquals("[error 2, connected true]", events.toString());
        assertTrue(PALServiceManager.isServiceConnected());
    }

    @Test
    public void withoutACoreServiceInitReportsAnError() throws Exception {
        // Removing the service from the package manager leaves no core to find, so
        // isAdaptationAvailable is false before init is even tried.
        shadowOf(app.getPackageManager()).removeService(new ComponentName(app, PALCoreService.class));
        assertFalse(PALServiceManager.isAdaptationAvailable(app));
        PALServiceManager.init(app, listener);
        assertTrue(CoreHost.await(() -> !events.isEmpty()));
        assertEquals("[error 3]", events.toString());
        assertFalse(PALServiceManager.isServiceConnected());
    }

    @Test
    public void aCoreOfAnOlderMajorVersionIsRefused() throws Exception {
        // The real core is started only so the wrapper served next can forward calls to it; serve
        // replaces the binder that bindService delivers.
        final IPALService core = IPALService.Stub.asInterface(CoreHost.startCore(app));
        CoreHost.serve(app, new IPALService.Stub() {
            // Every other call goes through to the real core, so the refusal with error 1 can come
            // only from this version answer.
            public String exchangeVersionInfo(String clientVersion) { return new VersionInfo(2, 5, 0).toString(); }
            public String getPlatformSupportInfo() throws RemoteException { return core.getPlatformSupportInfo(); }
            public IBinder getServiceBinder(String name, String descriptor) throws RemoteException {
                return core.getServiceBinder(name, descriptor);
            }
        });
        PALServiceManager.init(app, listener);
        assertTrue(CoreHost.await(() -> !events.isEmpty()));
        assertEquals("[error 1]", events.toString());
        assertFalse(PALServiceManager.isServiceConnected());
    }
}
