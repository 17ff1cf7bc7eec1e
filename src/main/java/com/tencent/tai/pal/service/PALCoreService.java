/*
 * Builds every platform-facing server when the service starts and exposes them all through one
 * IPALService binder. onCreate picks a platform adapter wrapper, falling back to
 * DefaultPlatformAdapter, and gives each server its adapter only where the support info lists that
 * adapter. It then stores each server's binder in a map keyed by name. Clients bind, exchange
 * version info, read the support info as JSON, and then ask for a server's binder by name.
 */
package com.tencent.tai.pal.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.tencent.tai.pal.IPALService;
import com.tencent.tai.pal.PlatformSupportInfo;
import com.tencent.tai.pal.VersionInfo;
import com.tencent.tai.pal.audio.AudioAdapter;
import com.tencent.tai.pal.audio.AudioService;
import com.tencent.tai.pal.bluetooth.BluetoothAdapter;
import com.tencent.tai.pal.bluetooth.BluetoothServiceImpl;
import com.tencent.tai.pal.extensible.ExtensibleAdapter;
import com.tencent.tai.pal.extensible.ExtensibleApiImpl;
import com.tencent.tai.pal.input.CabinKeyAdapter;
import com.tencent.tai.pal.input.CabinKeyInputApiImpl;
import com.tencent.tai.pal.ins.InsAdapter;
import com.tencent.tai.pal.ins.InsApiImpl;
import com.tencent.tai.pal.network.NetworkAdapter;
import com.tencent.tai.pal.network.NetworkApiImpl;
import com.tencent.tai.pal.platform.adapter.PlatformAdapterWrapper;
import com.tencent.tai.pal.platform.adapter.defaultimpl.DefaultPlatformAdapter;
import com.tencent.tai.pal.power.PowerAdapter;
import com.tencent.tai.pal.power.PowerService;
import com.tencent.tai.pal.screen.ScreenAdapter;
import com.tencent.tai.pal.screen.ScreenApiImpl;
import com.tencent.tai.pal.telephone.TelephoneAdapter;
import com.tencent.tai.pal.telephone.TelephoneServiceImpl;
import com.tencent.tai.pal.vehiclebasicinfo.VehicleBasicInfoAdapter;
import com.tencent.tai.pal.vehiclebasicinfo.VehicleBasicInfoServiceImpl;
import com.tencent.tai.pal.vehiclerichinfo.VehicleRichInfoAdapter;
import com.tencent.tai.pal.vehiclerichinfo.VehicleRichInfoServiceImpl;

import java.util.HashMap;
import java.util.Map;

/**
 * The core service that clients bind. It loads the platform adapter, joins every server class to
 * the adapter the platform supports for it, and hands each server's binder out by service name.
 */
public class PALCoreService extends Service {

    /**
     * Maps each service name to its server's binder. It is filled only in onCreate and afterwards
     * only read, by getServiceBinder on binder threads.
     */
    private final Map<String, IBinder> binders = new HashMap<>();
    /**
     * Set in onCreate and read by getPlatformSupportInfo, which relies on onCreate running before
     * any client can bind.
     */
    private PlatformSupportInfo supportInfo;

    @Override
    public void onCreate() {
        super.onCreate();
        PlatformAdapterWrapper wrapper = new PlatformAdapterWrapper();
        // When the first wrapper reports that it is not available, a wrapper around
        // DefaultPlatformAdapter replaces it, so the steps below always have a wrapper to read
        // from.
        if (!wrapper.isAvailable()) {
            wrapper = new PlatformAdapterWrapper(new DefaultPlatformAdapter());
        }
        // create is called with this service before any support info or adapter is read from the
        // wrapper.
        wrapper.create(this);
        supportInfo = wrapper.getSupportInfo();

        // Every server is built even when its adapter is unsupported, so each name below always
        // has a binder. Such a server answers with its no-adapter fallback, as ScreenApiImpl does.
        AudioService audio = new AudioService();
        BluetoothServiceImpl bluetooth = new BluetoothServiceImpl();
        CabinKeyInputApiImpl input = new CabinKeyInputApiImpl();
        InsApiImpl ins = new InsApiImpl();
        PowerService power = new PowerService();
        NetworkApiImpl network = new NetworkApiImpl();
        ScreenApiImpl screen = new ScreenApiImpl();
        TelephoneServiceImpl telephone = new TelephoneServiceImpl();
        VehicleBasicInfoServiceImpl vehicleBasicInfo = new VehicleBasicInfoServiceImpl();
        VehicleRichInfoServiceImpl vehicleRichInfo = new VehicleRichInfoServiceImpl();
        ExtensibleApiImpl extensible = new ExtensibleApiImpl();

        // Support is checked first, so an adapter the platform lacks is never requested from the
        // wrapper.
        if (supportInfo.isAdapterSupported(AudioAdapter.class)) {
            audio.setAdapter(wrapper.getAdapter(AudioAdapter.class));
        }
        if (supportInfo.isAdapterSupported(BluetoothAdapter.class)) {
            bluetooth.setAdapter(wrapper.getAdapter(BluetoothAdapter.class));
        }
        if (supportInfo.isAdapterSupported(CabinKeyAdapter.class)) {
            input.setAdapter(wrapper.getAdapter(CabinKeyAdapter.class));
        }
        if (supportInfo.isAdapterSupported(InsAdapter.class)) {
            ins.setAdapter(wrapper.getAdapter(InsAdapter.class));
        }
        if (supportInfo.isAdapterSupported(PowerAdapter.class)) {
            power.setAdapter(wrapper.getAdapter(PowerAdapter.class));
        }
        if (supportInfo.isAdapterSupported(NetworkAdapter.class)) {
            network.setAdapter(wrapper.getAdapter(NetworkAdapter.class));
        }
        if (supportInfo.isAdapterSupported(ScreenAdapter.class)) {
            screen.setAdapter(wrapper.getAdapter(ScreenAdapter.class));
        }
        if (supportInfo.isAdapterSupported(TelephoneAdapter.class)) {
            telephone.setAdapter(wrapper.getAdapter(TelephoneAdapter.class));
        }
        if (supportInfo.isAdapterSupported(VehicleBasicInfoAdapter.class)) {
            vehicleBasicInfo.setAdapter(wrapper.getAdapter(VehicleBasicInfoAdapter.class));
        }
        if (supportInfo.isAdapterSupported(VehicleRichInfoAdapter.class)) {
            vehicleRichInfo.setAdapter(wrapper.getAdapter(VehicleRichInfoAdapter.class));
        }
        if (supportInfo.isAdapterSupported(ExtensibleAdapter.class)) {
            extensible.setAdapter(wrapper.getAdapter(ExtensibleAdapter.class));
        }

        // These names are the keys clients pass to getServiceBinder; registering one name twice
        // would keep only the later binder.
        register("com.tencent.tai.pal.AUDIO", audio);
        register("com.tencent.tai.pal.BLUETOOTH", bluetooth);
        register("com.tencent.tai.pal.INPUT", input);
        register("com.tencent.tai.pal.INS", ins);
        register("com.tencent.tai.pal.POWER", power);
        register("com.tencent.tai.pal.NETWORK", network);
        register("com.tencent.tai.pal.SCREEN", screen);
        register("com.tencent.tai.pal.TELEPHONE", telephone);
        register("com.tencent.tai.pal.VEHICLE_BASIC_INFO", vehicleBasicInfo);
        register("com.tencent.tai.pal.VEHICLE_RICH_INFO", vehicleRichInfo);
        register("com.tencent.tai.pal.EXTENSIBLE", extensible);

        // Tells clients that bound before this start to bind again.
        sendBroadcast(new Intent("tai_pal_core_service_start_up").putExtra("package_name", getPackageName()));
    }

    private void register(String serviceName, BinderProvider provider) {
        // Stores whatever binder the provider returns; a null would be stored too and handed to
        // clients as null.
        binders.put(serviceName, provider.getBinder());
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Every bind gets the same IPALService binder whatever the intent, and all servers are
        // reached through it.
        return binder;
    }

    /**
     * This binder is created together with the service object, before onCreate. Its methods read
     * binders and supportInfo only when a client calls, which happens after onCreate has filled
     * them.
     */
    private final IPALService.Stub binder = new IPALService.Stub() {
        @Override
        public String exchangeVersionInfo(String clientVersionJson) throws RemoteException {
            Log.d("PAL_SDK", "PALCoreService.exchangeVersionInfo client version:" + clientVersionJson);
            // The client's version JSON is only logged; the reply is always the local version as a
            // string.
            return VersionInfo.getLocalVersion().toString();
        }

        @Override
        public String getPlatformSupportInfo() throws RemoteException {
            return supportInfo.toJson();
        }

        /**
         * Null for a service name that no server is registered under.
         */
        @Override
        public IBinder getServiceBinder(String serviceName, String interfaceDescriptor) throws RemoteException {
            return binders.get(serviceName);
        }
    };
}
