package com.tencent.tai.pal.network;

import com.tencent.tai.pal.INoProguardInterface;

/**
 * Connection states and operation results reuse the same numbers: 0 means DISCONNECTED for the
 * state getters but NO_NEED for the enable calls, so read a value according to the method that
 * returned it.
 */
public interface INetwork extends INoProguardInterface {

    /**
     * 网络未连接
     */
    int CONNECTION_STATE_DISCONNECTED = 0;

    /**
     * 网络已连接
     */
    int CONNECTION_STATE_CONNECTED = 1;

    /**
	 * 不需操作
     */
    int NETWORK_OPERATION_NO_NEED = 0;
    /**
	 * 操作成功
     */
    int NETWORK_OPERATION_SUCCESS = 1;
    /**
	 * 手动操作
     */
    int NETWORK_OPERATION_MANUAL  = 2;
    /**
	 * 操作失败
     */
    int NETWORK_OPERATION_ERROR   = -1;

    /**
     * 获取移动网络连接状态
     *
     * @return  CONNECTION_STATE_DISCONNECTED,CONNECTION_STATE_CONNECTED
     */
    int getMobileConnectionState();

    /**
     * 获取WIFI连接状态
     *
     * @return  CONNECTION_STATE_DISCONNECTED,CONNECTION_STATE_CONNECTED
     */
    int getWifiConnectionState();

    /**
     * 设置是否开启wifi
     * @param enable 是否开启
     * @return NETWORK_OPERATION_*
     */
    int enableWifi(boolean enable);

    /**
     * 设置是否开启移动网络
     * @param enable 是否开启
     * @return NETWORK_OPERATION_*
     */
    int enableMobileNetwork(boolean enable);

}
