/*
 * Default platform adapter that builds one audio adapter and one vehicle-info adapter in onCreate.
 * getAdapter hands them out by exact class.
 */
package com.tencent.tai.pal.platform.adapter.defaultimpl;

import android.content.Context;

import com.tencent.tai.pal.PlatformSupportInfo;
import com.tencent.tai.pal.audio.AudioAdapter;
import com.tencent.tai.pal.platform.adapter.IPlatformAdapter;
import com.tencent.tai.pal.service.BaseAdapter;
import com.tencent.tai.pal.vehiclebasicinfo.VehicleBasicInfoAdapter;

/**
 * 默认的平台适配实现，提供音频和车身基本信息adapter
 */
public class DefaultPlatformAdapter implements IPlatformAdapter {

    private AudioAdapter audioAdapter;
    private VehicleBasicInfoAdapter vehicleBasicInfoAdapter;

    @Override
    public void onCreate(Context context) {
        audioAdapter = new DefaultAudioAdapter();
        vehicleBasicInfoAdapter = new DefaultVehicleBasicInfoAdapter(context);
    }

    @Override
    public PlatformSupportInfo getSupportInfo() {
        // These flags name the features the default adapters back. PlatformAdapterWrapper refuses
        // any adapter class that they do not mark as supported.
        PlatformSupportInfo info = new PlatformSupportInfo();
        info.audio_supported = true;
        info.audio_getStreamType_supported = true;

        info.vehicleBasicInfo_supported = true;
        info.vehicleBasicInfo_getDeviceId_supported = true;
        info.vehicleBasicInfo_getVehicleId_supported = true;
        info.vehicleBasicInfo_getChannel_supported = true;
        return info;
    }

    @Override
    public <T extends BaseAdapter> T getAdapter(Class<T> clazz) {
        // Classes are compared by identity, so asking for a subclass or any other adapter type
        // returns null. Before onCreate runs, both fields are still null as well.
        if (clazz == AudioAdapter.class) {
            return (T) audioAdapter;
        }
        if (clazz == VehicleBasicInfoAdapter.class) {
            return (T) vehicleBasicInfoAdapter;
        }
        return null;
    }

	@Override
	public void onInitialized() {
	}
}
