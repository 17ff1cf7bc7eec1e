/*
 * Extends INetwork with one call that opens the network settings page and returns a boolean.
 */
package com.tencent.tai.pal.client;

import com.tencent.tai.pal.network.INetwork;

public interface PALNetworkManager extends INetwork {

    boolean jumpToNetworkSettingPage();
}
