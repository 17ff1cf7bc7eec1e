package com.tencent.tai.pal.platform.adapter;

import android.content.Context;

import com.tencent.tai.pal.INoProguardInterface;
import com.tencent.tai.pal.PlatformSupportInfo;
import com.tencent.tai.pal.service.BaseAdapter;

/**
 * PlatformAdapterWrapper calls onCreate, then getSupportInfo, then onInitialized, and only after
 * that getAdapter.
 */
public interface IPlatformAdapter extends INoProguardInterface {

    /**
     * 初始化
     * @param context android.content.Context
     */
    void onCreate(Context context);

    PlatformSupportInfo getSupportInfo();

    void onInitialized();

    /**
     * 获取某个Adapter
     * @param clazz adapter class
     * @param <T> adapter具体类
     * @return adapter Object.
     */
    <T extends BaseAdapter> T getAdapter(Class<T> clazz);
}
