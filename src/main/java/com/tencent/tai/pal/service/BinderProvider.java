/*
 * Gives the core service the binder it registers under a service name.
 */
package com.tencent.tai.pal.service;

import android.os.IBinder;

/**
 * A server class that PALCoreService hands out to clients as a binder.
 */
public interface BinderProvider {
    IBinder getBinder();
}
