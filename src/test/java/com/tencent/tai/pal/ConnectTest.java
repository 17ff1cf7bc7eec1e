package com.tencent.tai.pal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.tencent.tai.pal.client.PALServiceManager;
import com.tencent.tai.pal.host.CoreHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConnectTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        CoreHost.newProcess();
    }

    @Test
    public void initConnectsAndHandsOverTheSupportInfo() throws Exception {
        CoreHost.startCore(app);
        final PlatformSupportInfo[] received = new PlatformSupportInfo[1];
        PALServiceManager.init(app, new PALServiceManager.ManagerStateListener() {
            public void onConnected(PlatformSupportInfo info) { received[0] = info; }
            public void onDisconnected() { }
            public void onError(int errorCode) { }
        });
        assertTrue(CoreHost.await(() -> received[0] != null));
        assertTrue(PALServiceManager.isServiceConnected());
        assertTrue(received[0].power_supported);
        assertEquals(app.getPackageName(), PALServiceManager.getServerPackageName());
    }
}
