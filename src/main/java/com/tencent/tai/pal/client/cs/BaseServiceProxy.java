/*
 * Base for client proxies that keep a context, a remote service name and an interface descriptor,
 * and receive binder updates from the service manager. The manager calls update with true and a
 * freshly fetched binder, or with false to tear down, and subclasses rebuild or drop their remote
 * stubs in onBinderConnected and onBinderDisconnected.
 */
package com.tencent.tai.pal.client.cs;

import android.content.Context;
import android.os.IBinder;
import android.util.Log;

import com.tencent.tai.pal.PlatformSupportInfo;
import com.tencent.tai.pal.client.PALServiceManager;

public abstract class BaseServiceProxy {
    private Context context = null;
    private String serviceName=null;
    private String interfaceName =null;
    /**
     * Replaced on every update call, including with null on disconnect, so getPlatformSupportInfo
     * returns the latest info or null.
     */
    private PlatformSupportInfo platformSupportInfo = null;
    protected BaseServiceProxy(Context context, String serviceName, String interfaceName) {
        this.context = context;
        this.serviceName =serviceName;
        this.interfaceName = interfaceName;
    }

    protected Context getContext() {
        return context;
    }
    protected PlatformSupportInfo getPlatformSupportInfo(){
        return platformSupportInfo;
    }

    String getServiceName() {
        return serviceName;
    }

    String getInterfaceName() {
        return interfaceName;
    }

    /**
     * A connected update with a null or dead binder stores the info but calls neither hook. An
     * IllegalStateException from onBinderConnected is logged rather than passed to the caller.
     */
    void update(boolean connected, IBinder binder, PlatformSupportInfo platformInfo){
        this.platformSupportInfo = platformInfo;
        if(connected){
            try {
                if(binder!=null&&binder.isBinderAlive()){
                    this.onBinderConnected(binder);
                }
            }catch (IllegalStateException e){
                Log.e("PAL_SDK", "exception caught" , e);
                e.printStackTrace();
            }
        }else {
            this.onBinderDisconnected();
        }
    }

    /**
     * Checks the global PALServiceManager state, not this proxy's own binder.
     */
    protected void ensureServiceConnected() {
        if(!PALServiceManager.isServiceConnected()) {
            throw new IllegalStateException("ServiceManager not connected!");
        }
    }

    protected abstract void onBinderConnected(IBinder binder);
    protected abstract void onBinderDisconnected();


}
