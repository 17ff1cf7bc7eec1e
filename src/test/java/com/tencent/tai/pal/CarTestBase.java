package com.tencent.tai.pal;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.tencent.tai.pal.client.PALServiceManager;
import com.tencent.tai.pal.host.CoreHost;
import com.tencent.tai.pal.platform.adapter.PlatformAdapter;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the core service on the stand-in car and connects to it as an app does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class CarTestBase {

    protected Application app;
    protected PlatformAdapter car;

    @Before
    public void connect() throws Exception {
        app = RuntimeEnvironment.getApplication();
        CoreHost.newProcess(app);
        CoreHost.startCore(app);
        car = PlatformAdapter.current();
        PALServiceManager.init(app, null);
        assertTrue(CoreHost.await(PALServiceManager::isServiceConnected));
    }

    protected static <T> T manager(Class<T> managerClass) {
        return PALServiceManager.getManager(managerClass);
    }
}
