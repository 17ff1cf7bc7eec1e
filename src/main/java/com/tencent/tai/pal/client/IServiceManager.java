/*
 * Contract behind PALServiceManager's static methods: init starts the connection and reports
 * progress to a ManagerStateListener, and getManager then returns feature managers by class.
 * getManager declares IllegalStateException and IllegalArgumentException.
 */
package com.tencent.tai.pal.client;

import android.content.Context;

import com.tencent.tai.pal.PlatformSupportInfo;

public interface IServiceManager {

    void init(Context context, PALServiceManager.ManagerStateListener listener) throws RuntimeException;

    <T> T getManager(Class<T> serviceClass) throws IllegalStateException, IllegalArgumentException;

    boolean isServiceConnected();

    PlatformSupportInfo getPlatformSupportInfo();

    String getServerPackageName();

    void addManagerStateListener(PALServiceManager.ManagerStateListener listener);

    void removeManagerStateListener(PALServiceManager.ManagerStateListener listener);
}
