/*
 * Base class that platform code extends to supply network state and control. It restates the
 * INetwork methods as abstract and adds jumpToNetworkSettingPage; NetworkApiImpl forwards binder
 * calls to these methods.
 */
package com.tencent.tai.pal.network;

import com.tencent.tai.pal.service.BaseAdapter;

public abstract class NetworkAdapter extends BaseAdapter implements INetwork {

    private static final String TAG = NetworkAdapter.class.getSimpleName();

    @Override
    public abstract int getMobileConnectionState();

    @Override
    public abstract int getWifiConnectionState();

    @Override
    public abstract int enableWifi(boolean enable);

    @Override
    public abstract int enableMobileNetwork(boolean enable);

    /**
     * 跳转到网络设置界面，让用户手动操作连接网络
     *
     * @return 是否跳转成功
     */
    public abstract boolean jumpToNetworkSettingPage();
}
