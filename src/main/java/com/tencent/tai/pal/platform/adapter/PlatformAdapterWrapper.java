/*
 * Loads a platform adapter, either by reflection from a class name or as a given instance, and
 * guards access to it. create must run first: it calls onCreate, takes the support info, calls
 * onInitialized, and only then marks the wrapper as initialized. getSupportInfo and getAdapter
 * throw until that has succeeded. getAdapter hands out only adapters that the support info lists,
 * and it throws rather than returning null.
 */
package com.tencent.tai.pal.platform.adapter;

import android.content.Context;
import android.util.Log;

import com.tencent.tai.pal.PlatformSupportInfo;
import com.tencent.tai.pal.service.BaseAdapter;

/**
 * 关于特定平台适配库的一层包装类
 */
public class PlatformAdapterWrapper {

    public PlatformAdapterWrapper() {
        // Default class name, loaded when neither a name nor an instance is given.
        this("com.tencent.tai.pal.platform.adapter.PlatformAdapter");
    }

    public PlatformAdapterWrapper(String adapterClassPath) {
        try {
            // The class needs a public no-argument constructor and must implement
            // IPlatformAdapter. A missing class, a failing constructor or a failed cast each leave
            // platformAdapter null, which isAvailable then reports.
            platformAdapter = (IPlatformAdapter) Class.forName(adapterClassPath).newInstance();
        } catch (Exception e) {
            Log.w("PAL_SDK", "PlatformAdapterWrapper : class reflect error. adapterClassPath="+adapterClassPath);
            platformAdapter = null;
        }
    }

	public PlatformAdapterWrapper(IPlatformAdapter platformAdapter) {
		this.platformAdapter = platformAdapter;
    }

    private IPlatformAdapter platformAdapter;
    private PlatformSupportInfo supportInfo;
    private boolean initialized = false;

    /**
     * 是否可用
     */
    public boolean isAvailable() {
        // False when reflection failed or null was passed in; create must not be called then.
        return platformAdapter != null;
    }

    public void create(Context context) {
        try {
            platformAdapter.onCreate(context);
            supportInfo = platformAdapter.getSupportInfo();
            platformAdapter.onInitialized();
            // Set only after all three steps succeed; any failure wraps the cause in a
            // RuntimeException and leaves the wrapper uninitialized.
            initialized = true;
        } catch (Exception e) {
            Log.w("PAL_SDK", "PlatformAdapterWrapper : create failed.", e);
            e.printStackTrace();
            throw new RuntimeException(e);
        }
        Log.d("PAL_SDK","PlatformAdapterWrapper : create succeed");
    }

    public PlatformSupportInfo getSupportInfo() {
        if (!initialized) {
            throw new RuntimeException("PlatformAdapterWrapper : please call create() first");
        }
        return supportInfo;
    }

    public <T extends BaseAdapter> T getAdapter(Class<T> adapterClass) {
        if (!initialized) {
            throw new RuntimeException("PlatformAdapterWrapper : please call create() first");
        }
        // An adapter class that the support info does not list throws, even if the platform
        // adapter could return one.
        if (supportInfo.isAdapterSupported(adapterClass)) {
            Log.d("PAL_SDK","PlatformAdapterWrapper getAdapter supported : "+adapterClass.getSimpleName());
            T adapter = platformAdapter.getAdapter(adapterClass);
            if (adapter == null) {
                throw new RuntimeException("PlatformAdapterWrapper getAdapter return null : "+adapterClass.getSimpleName());
            }
            return adapter;
        } else {
            Log.d("PAL_SDK","PlatformAdapterWrapper getAdapter NOT supported : "+adapterClass.getSimpleName());
            throw new RuntimeException("PlatformAdapterWrapper getAdapter NOT supported : "+adapterClass.getSimpleName());
        }
    }
}
