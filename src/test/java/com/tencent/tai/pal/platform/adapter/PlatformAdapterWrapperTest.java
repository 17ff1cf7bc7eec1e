/*
 * Checks PlatformAdapterWrapper's states. Built from a class name that cannot be loaded, it
 * reports unavailable. Built from DefaultPlatformAdapter, it is available but hands out no adapter
 * until create gets a Context. After that it gives the default audio and vehicle basic info
 * adapters and still refuses a power adapter.
 */
package com.tencent.tai.pal.platform.adapter;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.tencent.tai.pal.audio.AudioAdapter;
import com.tencent.tai.pal.platform.adapter.defaultimpl.DefaultAudioAdapter;
import com.tencent.tai.pal.platform.adapter.defaultimpl.DefaultPlatformAdapter;
import com.tencent.tai.pal.platform.adapter.defaultimpl.DefaultVehicleBasicInfoAdapter;
import com.tencent.tai.pal.power.PowerAdapter;
import com.tencent.tai.pal.vehiclebasicinfo.VehicleBasicInfoAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlatformAdapterWrapperTest {

    @Test
    public void aClassPathThatDoesNotLoadLeavesItUnavailable() {
        assertFalse(new PlatformAdapterWrapper("com.example.NoSuchPlatformAdapter").isAvailable());
    }

    @Test
    public void theDefaultAdapterGivesAudioAndVehicleBasicInfoOnlyAfterCreate() {
        PlatformAdapterWrapper wrapper = new PlatformAdapterWrapper(new DefaultPlatformAdapter());
        assertTrue(wrapper.isAvailable());
        assertThrows(wrapper, AudioAdapter.class);

        wrapper.create(RuntimeEnvironment.getApplication());
        assertTrue(wrapper.getAdapter(AudioAdapter.class) instanceof DefaultAudioAdapter);
        assertTrue(wrapper.getAdapter(VehicleBasicInfoAdapter.class) instanceof DefaultVehicleBasicInfoAdapter);
        assertThrows(wrapper, PowerAdapter.class);
    }

    /**
     * Takes a raw Class so any adapter type can be passed; any RuntimeException passes, so the
     * exact exception thrown is not fixed.
     */
    private static void assertThrows(PlatformAdapterWrapper wrapper, Class adapterClass) {
        try {
            wrapper.getAdapter(adapterClass);
            fail(adapterClass.getSimpleName());
        } catch (RuntimeException expected) {
        }
    }
}
