/*
 * Fallback vehicle-info adapter whose only real work is a persistent device id. The channel is a
 * fixed string and the vehicle id is null, while speed, gear, day-night mode, seat belts and
 * listener registration throw FeatureNotSupportedException. readOrCreateDeviceId first looks for
 * the id in an app-private file, then in a shared file under external storage, copying an id found
 * there back into the private file. Otherwise it generates a random UUID and writes it to both
 * places. readFile and writeFile do the single-line I/O and report failure with null or false
 * instead of throwing.
 */
package com.tencent.tai.pal.platform.adapter.defaultimpl;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.tai.pal.exception.FeatureNotSupportedException;
import com.tencent.tai.pal.vehiclebasicinfo.VehicleBasicInfoAdapter;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.UUID;

/**
 * 车身基本信息缺省实现
 */
public class DefaultVehicleBasicInfoAdapter extends VehicleBasicInfoAdapter {

    private Context context;

    public DefaultVehicleBasicInfoAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void registerOnVehicleBasicInfoListener(OnVehicleBasicInfoListener listener) {
        throw new FeatureNotSupportedException("registerOnVehicleBasicInfoListener");
    }

    @Override
    public void unregisterOnVehicleBasicInfoListener(OnVehicleBasicInfoListener listener) {
        throw new FeatureNotSupportedException("unregisterOnVehicleBasicInfoListener");
    }

    @Override
    public void registerOnVehicleSpeedListener(OnVehicleSpeedListener listener) {
        throw new FeatureNotSupportedException("registerOnVehicleSpeedListener");
    }

    @Override
    public void unregisterOnVehicleSpeedListener(OnVehicleSpeedListener listener) {
        throw new FeatureNotSupportedException("unregisterOnVehicleSpeedListener");
    }

    @Override
    public String getDeviceId() {
        // Each call reads the files again; no id is kept in memory.
        return readOrCreateDeviceId();
    }

    @Override
    public String getVehicleId() {
        // Returns null; this adapter has no source for a vehicle id.
        return null;
    }

    @Override
    public float getSpeed() {
        throw new FeatureNotSupportedException("getSpeed");
    }

    @Override
    public int getDayNightMode() {
        throw new FeatureNotSupportedException("getDayNightMode");
    }

    @Override
    public int getGear() {
        throw new FeatureNotSupportedException("getGear");
    }

    @Override
    public boolean getSeatBeltBuckled(int seat) {
        throw new FeatureNotSupportedException("getSeatBeltBuckled");
    }

    @Override
    public String getChannel() {
        // Fixed channel string, the same on every call.
        return "009000";
    }

    /**
     * With internal set to true it returns the files directory plus /cache, with no trailing
     * separator. With false it returns the cache directory. Only the true branch is used here.
     */
    private String getBaseDir(Context context, boolean internal) {
        if (!internal) {
            return context.getCacheDir().getAbsolutePath();
        }
        return context.getFilesDir().getAbsolutePath() + File.separator + "cache";
    }

    private String storageDir;

    private String getExternalDir() {
        if (TextUtils.isEmpty(storageDir)) {
            // Computed once and then reused; the stored path ends with a slash.
            storageDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
        }

        return storageDir;
    }

    private synchronized String getPalDir() {
        String sdcardPath = getExternalDir();
        // The path already ends with a slash, so this gives a doubled slash, which File collapses
        // when it normalizes the path.
        String specialPath = sdcardPath + "/tencent/wecar/pal/";
        File specialFile = new File(specialPath);
        if (!specialFile.exists()) {
            // A mkdirs failure is only logged; the later write to that directory then fails and
            // reports false.
            if (!specialFile.mkdirs()) {
                Log.e("PAL", "getSDcardPath mkdirs failed");
            }
        }

        return specialFile.getAbsolutePath() + "/";
    }

    private String readOrCreateDeviceId() {
        String deviceId = null;
        // No separator is inserted, so the private file is named cachedeviceId and sits directly
        // in the files directory.
        File internalFile = new File(getBaseDir(context, true) + "deviceId");
        Log.i("PAL", "internalFile:" + internalFile.getAbsolutePath());
        File externalFile = new File(getPalDir() + "deviceId");
        Log.i("PAL", "externalFile:" + externalFile.getAbsolutePath());

        // 1、读内部私有目录的文件
        if (internalFile.exists() && internalFile.isFile() && internalFile.length() > 0) {
            deviceId = readFile(internalFile);
            Log.i("PAL", "internalFile not empty, deviceId:" + deviceId);
        }

        // 2、如果没有读到，读外部sdcard的同一个文件
        if (TextUtils.isEmpty(deviceId) && externalFile.exists() && externalFile.isFile() && externalFile
                .length() > 0) {
            deviceId = readFile(externalFile);
            Log.i("PAL", "externalFile not empty, deviceId:" + deviceId);
            if (!TextUtils.isEmpty(deviceId)) {
                // Copying the external id inside lets the next call find it in step 1. For
                // example, if the private file is gone but the external file remains, the same id
                // comes back.
                writeFile(internalFile, deviceId);
            }
        }

        if (!TextUtils.isEmpty(deviceId)) {
            Log.i("PAL", "getDeviceId return deviceId:" + deviceId);
            return deviceId;
        }

        // 3、本地没有就直接随机生成
        deviceId = UUID.randomUUID().toString();
        Log.i("PAL", "readFromFile fail, generate deviceId:" + deviceId);

        // Both writes are attempted even if one fails, and the id is returned either way. A failed
        // write only means a later call may not find the id and will generate a different one.
        if (!writeFile(internalFile, deviceId)) {
            Log.e("PAL", "写文件失败！！！这可能会导致每次deviceId重新生成，从而wecarId也会重新生成");
        }

        if (!writeFile(externalFile, deviceId)) {
            Log.e("PAL", "写SDCARD文件失败！！！这可能会导致每次deviceId重新生成，从而wecarId也会重新生成");
        }

        return deviceId;
    }

    private boolean writeFile(File file, String deviceId) {
        if (file == null) {
            return false;
        }
        // createNewFile throws when the parent directory does not exist; both that case and a
        // false return end with false.
        if (!file.exists()) {
            boolean ret = false;
            try {
                ret = file.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // 文件创建失败
            if (!ret) {
                Log.e("PAL", "create file(" + file.getAbsolutePath() + ") failed!");
                return false;
            }
        }

        BufferedWriter out = null;
        try {
            // Passing false as the append flag truncates the file, so the id replaces any earlier
            // contents.
            out = new BufferedWriter(new FileWriter(file, false));
            out.write(deviceId);
            Log.d("PAL", "write deviceId to file(" + file.getAbsolutePath() + "), deviceId=" + deviceId);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("PAL", "write file(" + file.getAbsolutePath() + ") failed!");
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    // close is where BufferedWriter flushes the buffered text, so a failure here
                    // reports false even though write returned normally.
                    return false;
                }
            }
        }
        return true;
    }

    private String readFile(File file) {
        if (file == null) {
            return null;
        }
        BufferedReader in = null;
        String deviceId = null;
        try {
            in = new BufferedReader(new FileReader(file));
            // Only the first line is read. A file whose first line is empty gives an empty string,
            // which the caller treats as no id.
            deviceId = in.readLine();
            Log.d("PAL", "read deviceId from file(" + file.getAbsolutePath() + "), deviceId=" + deviceId);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("PAL", "read deviceId failed!(" + file.getAbsolutePath() + ")");
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return deviceId;
    }
}
