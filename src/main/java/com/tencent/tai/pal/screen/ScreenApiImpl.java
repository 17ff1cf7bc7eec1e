/*
 * Serves the screen Binder calls by delegating to whatever ScreenAdapter was supplied through
 * setAdapter, and hands itself out as the binder.
 */
package com.tencent.tai.pal.screen;

import android.os.IBinder;
import android.os.RemoteException;

import com.tencent.tai.pal.service.BaseAdapter;
import com.tencent.tai.pal.service.BinderProvider;

/**
 * Forwards screen calls to the ScreenAdapter. Without an adapter, setting fails and queries
 * return 0 or false.
 */
public class ScreenApiImpl extends ScreenApi.Stub implements BinderProvider {

    /**
     * Stays null until setAdapter receives a ScreenAdapter, and every method checks it before use.
     */
    private ScreenAdapter adapter;

    /**
     * @return 1 when the brightness was set, 2 when not
     */
    @Override
    public int adjustBrightness(int brightness, int sync) throws RemoteException {
        // Worked values: an adapter that accepts the brightness gives true and so 1. With no
        // adapter, or an adapter that returns false, the result is 2.
        return setBrightness(brightness, sync) ? 1 : 2;
    }

    @Override
    public boolean setBrightness(int brightness, int sync) throws RemoteException {
        return adapter != null && adapter.setBrightness(brightness, sync);
    }

    @Override
    public int getBrightness() throws RemoteException {
        return adapter == null ? 0 : adapter.getBrightness();
    }

    @Override
    public int getMaxBrightness() throws RemoteException {
        return adapter == null ? 0 : adapter.getMaxBrightness();
    }

    @Override
    public boolean isMute() throws RemoteException {
        return adapter != null && adapter.isMute();
    }

    /**
     * Adapters of any other type are ignored.
     */
    public void setAdapter(BaseAdapter adapter) {
        // A null argument also fails instanceof, so it leaves the current adapter in place.
        if (adapter instanceof ScreenAdapter) {
            this.adapter = (ScreenAdapter) adapter;
        }
    }

    @Override
    public IBinder getBinder() {
        return this;
    }
}
