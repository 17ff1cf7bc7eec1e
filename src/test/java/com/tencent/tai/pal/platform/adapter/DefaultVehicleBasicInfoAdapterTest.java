/*
 * Checks where DefaultVehicleBasicInfoAdapter keeps the device id: one file in the app's files
 * directory and one on external storage. A new adapter is built for every read, so each read sees
 * only what the files hold. The tests fix three rules: a new id is written to both files, the
 * internal copy wins, and an id found only outside is copied inward.
 */
package com.tencent.tai.pal.platform.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.os.Environment;

import com.tencent.tai.pal.platform.adapter.defaultimpl.DefaultVehicleBasicInfoAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class DefaultVehicleBasicInfoAdapterTest {

    private Application app;
    private File internalFile;
    private File externalFile;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // There is no separator between "cache" and "deviceId", so this names the file
        // cachedeviceId directly in the files directory; the path has to match the adapter's
        // exactly for the reads to find it.
        internalFile = new File(app.getFilesDir().getAbsolutePath() + File.separator + "cache" + "deviceId");
        externalFile = new File(Environment.getExternalStorageDirectory(), "tencent/wecar/pal/deviceId");
        // The folders are created so that the adapter can write the external copy.
        externalFile.getParentFile().mkdirs();
    }

    private static void write(File file, String text) throws IOException {
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(text);
        }
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), "UTF-8");
    }

    private String deviceId() {
        return new DefaultVehicleBasicInfoAdapter(app).getDeviceId();
    }

    @Test
    public void aNewIdIsWrittenToBothFilesAndReturnedAgain() throws IOException {
        String id = deviceId();
        assertFalse(id.isEmpty());
        assertEquals(id, read(internalFile));
        assertEquals(id, read(externalFile));
        // A second adapter finds the written files and returns the same id.
        assertEquals(id, deviceId());
    }

    @Test
    public void theInternalFileWins() throws IOException {
        write(internalFile, "internal-id");
        write(externalFile, "external-id");
        assertEquals("internal-id", deviceId());
    }

    @Test
    public void anIdFoundOnlyInTheExternalFileIsCopiedBack() throws IOException {
        write(externalFile, "external-id");
        assertEquals("external-id", deviceId());
        assertEquals("external-id", read(internalFile));
    }
}
