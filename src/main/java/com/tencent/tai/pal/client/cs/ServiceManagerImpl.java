/*
 * Manages the client's single connection to the PAL core service and hands out proxies per
 * interface. init registers the listener, a startup broadcast receiver and a rebind timer, then
 * binds through ServiceConnectionHelper. When a binder arrives, a worker thread exchanges version
 * info, checks compatibility, parses platform support info, sets status to connected, pushes fresh
 * sub-binders into every cached proxy and notifies listeners on the UI thread; a disconnect
 * reverses this. status goes from DISCONNECTED to CONNECTING when a bind call succeeds, to
 * CONNECTED after the handshake, and back to DISCONNECTED on any failure or loss.
 */
package com.tencent.tai.pal.client.cs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.tai.pal.IPALService;
import com.tencent.tai.pal.PlatformSupportInfo;
import com.tencent.tai.pal.VersionInfo;
import com.tencent.tai.pal.client.IServiceManager;
import com.tencent.tai.pal.client.PALServiceManager;
import com.tencent.tai.pal.client.cs.proxy.ManagerFactory;
import com.tencent.tai.pal.util.ThreadUtils;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ServiceManagerImpl implements IServiceManager, ServiceConnectionHelper.ConnectionCallback{
    /**
     * Copy-on-write lets the UI-thread notification loops iterate while listeners are added or
     * removed from other threads.
     */
    private CopyOnWriteArrayList<PALServiceManager.ManagerStateListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Proxy cache keyed by the requested class; it survives disconnects and is refreshed by
     * updateProxies on each reconnect.
     */
    private Map<Class, BaseServiceProxy> serviceProxies = new ConcurrentHashMap<>();
    private volatile PlatformSupportInfo platformInfo = null;
    private volatile Context context = null;

    private ServiceConnectionHelper connectionHelper = new ServiceConnectionHelper(this);
    /**
     * Held during the handshake and while fetching sub-binders from remoteService.
     */
    private final Object lock = new Object();
    private volatile IPALService remoteService = null;
    private ManagerFactory proxyFactory = new ManagerFactory();
    private Timer keepBoundTimer;
    /**
     * Set once init has done its setup; later init calls only register the listener.
     */
    private volatile boolean bound = false;

    private static final int STATUS_DISCONNECTED = 0;
    private static final int STATUS_CONNECTING = 1;
    private static final int STATUS_CONNECTED = 2;

    private static String statusToString(int status){
        switch (status){
            case STATUS_DISCONNECTED:
                return "STATUS_DISCONNECTED";
            case STATUS_CONNECTING:
                return "STATUS_CONNECTING";
            case STATUS_CONNECTED:
                return "STATUS_CONNECTED";
            default:
                return  "STATUS_UNKNOWN";
        }
    }

    /**
     * Written by the bind path and by worker-thread callbacks without a lock; readers take one
     * snapshot through getStatus.
     */
    private volatile int status = STATUS_DISCONNECTED;

    private int getStatus(){
        return status;
    }

    /**
     * Binds a throwaway helper that has no callback and unbinds it at once. It returns true only
     * if Context.bindService accepted the bind, without waiting for a connection and without
     * touching this manager's state. A resolve failure is caught and gives false.
     */
    public boolean probeAdaptation(Context context){
        boolean adapts = false;
        boolean bound = false;
        ServiceConnectionHelper connectionHelper = new ServiceConnectionHelper(null);
        try {
            bound = connectionHelper.bindService(context);
            adapts = bound;
        }catch (Exception ex){
            Log.w("PAL_SDK", "ServiceManager.isAdaptationAvailable : bindService error.", ex);
        }finally {
            if(bound){
                connectionHelper.unbindService();
            }
        }
        return adapts;
    }

    @Override
    public void  addManagerStateListener(
            PALServiceManager.ManagerStateListener listener){
        // Null and duplicate listeners are ignored, so each listener is notified once per event.
        if(listener!=null && !listeners.contains(listener)){
            listeners.add(listener);
        }
    }

    @Override
    public void removeManagerStateListener(
            PALServiceManager. ManagerStateListener listener){
        listeners.remove(listener);
    }

    @Override
    public boolean isServiceConnected() {
        return getStatus()==STATUS_CONNECTED;
    }

    /**
     * The first call stores the application context, registers the receiver, binds and starts the
     * timer. Later calls only add the listener and, if already connected, post an onConnected for
     * it. A listener added while still connecting hears from notifyConnectionChanged instead.
     */
    @Override
    public void init(final Context context,final PALServiceManager. ManagerStateListener listener) throws RuntimeException{
        addManagerStateListener(listener);
        if(bound){
            if(isServiceConnected() && listener!=null){
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again because the status can change between posting and running.
                        if(isServiceConnected()) {
                            Log.d("PAL_SDK", "init runOnUiThread isServiceConnected==true");
                            listener.onConnected(getPlatformSupportInfo());
                        }else {
                            Log.e("PAL_SDK", "init runOnUiThread isServiceConnected==false");
                        }
                    }
                });
            }
            return;
        }
        // The application context is kept for later rebinds and for the receiver, so it must
        // outlive any Activity passed in.
        this.context = context.getApplicationContext();
        registerStartupReceiver();
        bindService();
        startKeepBoundTimer();
        bound =true;
    }

    /**
     * Only a true result moves status to CONNECTING. A false result reports error 4 and an
     * exception reports error 3; both leave status DISCONNECTED, so the timer or the startup
     * broadcast can retry.
     */
    private void bindService(){
        boolean success =false;
        int errorCode = -1;
        try {
            success =connectionHelper.bindService(context);
            if(!success){
                errorCode = 4;
            }
        } catch (Exception e) {
            Log.e("PAL_SDK", "exception caught" , e);
            errorCode = 3;
        }finally {
            if(success){
                status = STATUS_CONNECTING;
            }else {
                status = STATUS_DISCONNECTED;
                notifyError(errorCode);
            }
        }
    }

    private Context getAppContext(){
        return context;
    }


    @Override
    public <T> T getManager(Class<T> serviceClass) throws IllegalStateException, IllegalArgumentException{
        if (!isServiceConnected()) {
            throw new IllegalStateException("ServiceManager not connected!");
        }
        if(serviceClass==null){
            throw new IllegalArgumentException("illegal argument! serviceClass=null");
        }

        BaseServiceProxy proxy = serviceProxies.get(serviceClass);
        if (proxy == null) {
            proxy = proxyFactory.createManager(getAppContext(), serviceClass);
            if (isServiceConnected()) {
                try {
                    proxy.update(true, getRemoteBinder(
                            proxy.getServiceName(), proxy.getInterfaceName()), platformInfo);
                } catch (Exception e) {
                    Log.e("PAL_SDK", "exception caught" , e);
                    e.printStackTrace();
                }
            }
            serviceProxies.put(serviceClass, proxy);
        }
        // Unchecked cast: relies on ManagerFactory returning a proxy that implements serviceClass.
        return (T) proxy;
    }

    @Override
    public String getServerPackageName(){
        return connectionHelper.getPackageName();
    }

    @Override
    public  PlatformSupportInfo getPlatformSupportInfo(){
        return platformInfo;
    }


    /**
     * Checks status without the lock, then remoteService under the lock, because a failed
     * handshake or a disconnect can clear either one.
     */
    private IBinder getRemoteBinder(String serviceName, String interfaceDescriptor) throws RemoteException, IllegalStateException{
        if(getStatus()!=STATUS_CONNECTED){
            throw new IllegalStateException("ServiceManager not connected! binder is null!");
        }
        synchronized (lock){
            if(remoteService==null){
                throw new IllegalStateException("ServiceManager not connected! binder is null!");
            }
            return remoteService.getServiceBinder(serviceName,interfaceDescriptor);
        }
    }

    /**
     * Always delivered on the UI thread. Codes raised here: 1 for a version mismatch, 2 for a
     * handshake exception, 3 for a bind exception, 4 when the bind is refused.
     */
    private void notifyError(final int errorCode){
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for(PALServiceManager. ManagerStateListener listener : listeners){
                    if(listener!=null){
                        listener.onError(errorCode);
                    }
                }
            }
        });
    }

    /**
     * Drops the event if the status has changed by the time it runs, so a stale connected notice
     * is not delivered after a disconnect, and the reverse.
     */
    private void notifyConnectionChanged(final boolean connected, final PlatformSupportInfo platformSupportInfo){
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isServiceConnected() != connected) {
                    return;
                }
                for (PALServiceManager.ManagerStateListener listener : listeners) {
                    if (listener != null) {
                        if (connected) {
                            listener.onConnected(platformSupportInfo);
                        } else {
                            listener.onDisconnected();
                        }
                    }
                }
            }
        });
    }

    /**
     * On connect, each proxy fetches its own binder by name and descriptor, and a failure is
     * logged, leaving that proxy without a binder. On disconnect, every proxy gets a null binder
     * and null info.
     */
    private void updateProxies(boolean connected){
        for (BaseServiceProxy proxy : serviceProxies.values()) {
            if(proxy ==null){
                continue;
            }
            if (connected) {
                try {
                    proxy.update(true, getRemoteBinder(
                            proxy.getServiceName(), proxy.getInterfaceName()), platformInfo);
                } catch (Exception e) {
                    Log.e("PAL_SDK", "exception caught" , e);
                    e.printStackTrace();
                }
            } else {
                proxy.update(false, null, null);
            }
        }
    }
    /**
     * Accepts a parsable server version unless its major version is below the local one and is 2
     * or negative. With a local major version of 3, servers 3, 4 and 1 pass, while 2 and -1 fail.
     * An empty string fails without storing anything; a non-empty one stores its parsed version as
     * the remote version, even when parsing gives null, which then fails.
     */
    private boolean doVersionMatch(String serverVersionInfo){
        Log.e("PAL_SDK", "PALServiceManager.doVersionMatch server version:"+serverVersionInfo+
                " local client version:"+VersionInfo.getLocalVersion().toString());
        if(!TextUtils.isEmpty(serverVersionInfo)){
            VersionInfo remoteVersion = VersionInfo.fromJsonString(serverVersionInfo);
            VersionInfo.setRemoteVersion(remoteVersion);
            if(remoteVersion!=null){
                int remoteMajorVersion = remoteVersion.getMajorVersion();
                int localMajorVersion = VersionInfo.getLocalVersion().getMajorVersion();
                if(remoteMajorVersion < localMajorVersion){
                    //版本号降低
                    if(remoteMajorVersion==2|| remoteMajorVersion<0){
                        return false;
                    }
                }
                return true;
            }
        }
        return false;
    }
    @Override
    public void onConnected(final IBinder binder) {
        Log.e("PAL_SDK", "PALServiceManager.onServiceConnected");
        ThreadUtils.runOnWorkerThread( new Runnable() {
            @Override
            public void run() {
                String platformInfoStr =null;
                synchronized (lock){
                    remoteService = IPALService.Stub.asInterface(binder);
                    String serverVersionInfo =null;
                    try {
                        serverVersionInfo = remoteService.exchangeVersionInfo(VersionInfo.getLocalVersion().toString());
                        platformInfoStr = remoteService.getPlatformSupportInfo();
                    } catch (Exception e) {
                        Log.e("PAL_SDK", "exception caught" , e);
                        e.printStackTrace();
                        remoteService =null;
                        status = STATUS_DISCONNECTED;
                        notifyError(2);
                        connectionHelper.unbindService();
                        return;
                    }
                    boolean versionMatch =doVersionMatch(serverVersionInfo);
                    if(!versionMatch){
                        Log.e("PAL_SDK", "PALServiceManager.onServiceConnected  versionMatch failed");
                        remoteService =null;
                        status = STATUS_DISCONNECTED;
                        notifyError(1);
                        connectionHelper.unbindService();
                        return;
                    }
                }
                // status becomes CONNECTED only after platformInfo is set, and before
                // updateProxies, because getRemoteBinder refuses to run unless the status is
                // CONNECTED.
                platformInfo = PlatformSupportInfo.fromJson(platformInfoStr);
                applyCompatFlags(platformInfo);
                status = STATUS_CONNECTED;
                updateProxies(true);
                notifyConnectionChanged(true, platformInfo);
            }
        });
    }

    /**
     * 运行时兼容：将检测到的旧标志值直接映射到新标志名上。
     * 这样业务方优先判断新标志名即可兼容老的PAL版本。
     */
    private void applyCompatFlags(PlatformSupportInfo info) {
        // Runs only when the remote major version is 0. Each flag is OR-ed with its older flags,
        // so it turns true if any of them is true and is never cleared. For example, if only
        // ins_notifySpeedChanged_supported is true, the ins register flag becomes true.
        VersionInfo remoteVer = VersionInfo.getRemoteVersion();
        if (remoteVer != null && remoteVer.getMajorVersion() == 0) {
            // 旧标志 -> 新标志映射（只要旧标志存在，新标志之前有的话也应该有）
            info.audio_registerOnStreamVolumeChangeListener_unregisterOnStreamVolumeChangeListener_supported |=
                    (info.audio_notifyStreamMuteStateChanged_supported ||
                     info.audio_notifyStreamVolumeChanged_supported);

            info.bluetooth_registerOnDeviceConnectionStateChange_unregisterOnDeviceConnectionStateChange_supported |=
                    info.bluetooth_notifyDeviceConnectionStateChange_supported;

            info.cabinKey_registerCabinKeyEventDispatcher_unregisterCabinKeyEventDispatcher_supported |=
                    (info.cabinKey_dispatchKeyEvent_supported ||
                     info.cabinKey_dispatchKeyLongPressEvent_supported);

            info.ins_registerOnInsInfoChangeListener_unregisterOnInsInfoChangeListener_supported |=
                    (info.ins_notifyAccelerometerInfoChanged_supported ||
                     info.ins_notifyGyroscopeInfoChanged_supported ||
                     info.ins_notifySpeedChanged_supported);

            info.power_registerOnPowerLevelLowListener_unregisterOnPowerLevelLowListener_supported |=
                    info.power_notifyPowerLevelLow_supported;

            info.vehicleBasicInfo_registerOnVehicleBasicInfoListener_unregisterOnVehicleBasicInfoListener_supported |=
                    (info.vehicleBasicInfo_notifyDayNightModeChanged_supported ||
                     info.vehicleBasicInfo_notifyGearChanged_supported ||
                     info.vehicleBasicInfo_notifySeatBeltBuckledChanged_supported);

            info.vehicleBasicInfo_registerOnVehicleSpeedListener_unregisterOnVehicleSpeedListener_supported |=
                    info.vehicleBasicInfo_notifySpeedChanged_supported;

            info.vehicleRichInfo_registerOnDrivingSafetyDisclaimerListener_unregisterOnDrivingSafetyDisclaimerListener_supported |=
                    info.vehicleRichInfo_notifyDrivingSafetyDisclaimerUpdated_supported;
        }
    }

    @Override
    public void onDisconnected() {
        Log.e("PAL_SDK", "PALServiceManager.onServiceDisconnected");
        ThreadUtils.runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                remoteService =null;
                status = STATUS_DISCONNECTED;
                platformInfo =null;
                VersionInfo.setRemoteVersion(null);
                updateProxies(false);
                notifyConnectionChanged(false, null);
            }
        });
    }

    private void registerStartupReceiver(){
        IntentFilter intentFilter = new IntentFilter("tai_pal_core_service_start_up");
        context.registerReceiver(receiver, intentFilter);
    }
    /**
     * A startup broadcast triggers a rebind only while DISCONNECTED; the package_name extra is
     * only logged.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent==null?null:intent.getAction();
            String packageName = intent==null?null:intent.getStringExtra("package_name");
            Log.d("PAL_SDK", "PALServiceManager.onReceive action="+action+" packageName="+packageName);
            if("tai_pal_core_service_start_up".equals(action)){
                if(getStatus()==STATUS_DISCONNECTED){
                    requestBind();
                }
            }
        }
    };

    /**
     * The Timer runs the task on its own thread, first after 30000 ms and then every 30000 ms. The
     * task requests a bind only while DISCONNECTED, for example after a failed handshake or a lost
     * service.
     */
    private void startKeepBoundTimer(){
        if(keepBoundTimer==null){
            keepBoundTimer = new Timer("pal-keep-bound-timer");
            TimerTask keepBoundTimerTask =new  TimerTask() {
                @Override
                public void run() {
                    int snapshot =getStatus();
                    Log.d("PAL_SDK", "keepBoundTimerTask status="+statusToString(snapshot));
                    if(snapshot !=STATUS_DISCONNECTED){
                        return;
                    }
                    requestBind();
                }
            };
            keepBoundTimer.schedule(keepBoundTimerTask,30000,30000);
        }
    }

    /**
     * The timer and the receiver both post the same Runnable to the worker thread. It reads status
     * again, so a bind is not repeated once status is CONNECTING or CONNECTED.
     */
    private void requestBind() {
        ThreadUtils.runOnWorkerThread(bindRunnable);
    }
    private Runnable bindRunnable = new Runnable() {
        @Override
        public void run() {
            int snapshot = getStatus();
            Log.d("PAL_SDK", "PALServiceManager.mBindServiceRunnable status=" + statusToString(snapshot));
            if (snapshot == STATUS_DISCONNECTED) {
                bindService();
            }
        }
    };

}
