/*
 * Finds and binds the PAL core service for a client. bindService resolves an explicit intent:
 * first a single-package service inside the calling app, then a multi-package service, preferring
 * a fixed platform package and otherwise any other match. It records the chosen package and binds
 * with BIND_AUTO_CREATE. The shared ServiceConnection forwards connect and disconnect events to
 * the ConnectionCallback given at construction. unbindService uses the context saved by the last
 * bindService call, so bindService must come first.
 */
package com.tencent.tai.pal.client.cs;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.List;

final class ServiceConnectionHelper {

    /**
     * Receives the binder from onServiceConnected and the loss notice from onServiceDisconnected;
     * when the callback is null, events are dropped.
     */
    public interface ConnectionCallback{
        void onConnected(IBinder binder);
        void onDisconnected();
    }

    /**
     * Package of the resolved component: set in resolveIntent, cleared when the service
     * disconnects, and null before the first successful resolve.
     */
    private String packageName =null;
    /**
     * Held weakly so the helper does not keep the context alive; if it has been collected,
     * unbindService does nothing.
     */
    private WeakReference<Context> contextRef;
    private ServiceConnectionHelper.ConnectionCallback listener;


    ServiceConnectionHelper(ServiceConnectionHelper.ConnectionCallback listener){
        this.listener = listener;
    }

    /**
     * Throws RuntimeException when no matching service exists; otherwise returns what
     * Context.bindService returns, where false means the bind was not started.
     */
    boolean bindService(Context context) throws RuntimeException{
        Log.d("PAL_SDK", "ServiceConnectionHelper.bindService");
        contextRef = new WeakReference<>(context);
        Intent matchIntent =resolveIntent(context);
        return context.bindService(matchIntent, connection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Exceptions from unbinding, such as a connection that is not bound, are logged and ignored.
     */
    void unbindService(){
        Context context =contextRef.get();
        if(context!=null){
            try{
                context.unbindService(connection);
            }catch (Exception ex){
                Log.w("PAL_SDK", "ServiceConnectionHelper.unbindService error.",ex);
                ex.printStackTrace();
            }
        }
    }

    String getPackageName(){
        return packageName;
    }

    /**
     * The multi-package lookup runs only when no single-package service exists in the caller's own
     * package.
     */
    private Intent resolveIntent(Context context) throws RuntimeException{
        Intent matchIntent = getSinglePackageIntent(context);
        if(matchIntent==null){
            Log.d("PAL_SDK", "getMatchIntent getSinglePackageServiceIntent return null, try getMultiPackageServiceIntent");
            matchIntent = getMultiPackageIntent(context);
        }
        if(matchIntent==null){
            throw new RuntimeException("PAL_SDK getMatchIntent cannot find service match pal action");
        }
        // Both lookups always set a component, so packageName names the service that is actually
        // bound.
        ComponentName component = matchIntent.getComponent();
        if(component != null){
            packageName = component.getPackageName();
        }
        return matchIntent;
    }

    private Intent getSinglePackageIntent(Context context){
        PackageManager pm = context.getPackageManager();
        Intent service = new Intent("com.tencent.tai.pal.PALCore.single_package");
        // Services in stopped packages are included, so an app that has not been started yet still
        // resolves.
        service.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        List<ResolveInfo> entries = pm.queryIntentServices(service, 0);
        if (entries == null || entries.size() == 0) {
            Log.e("PAL_SDK", "single-package Service NOT found");
            return null;
        }
        // The copy keeps the action and flags and gains an explicit component, since Android needs
        // explicit intents to bind services.
        Intent intent = new Intent(service);//..used copy constructor
        //set component to specific package
        String packageName = context.getPackageName();
        // Only a service declared in the caller's own package is accepted; other packages offering
        // this action are ignored here.
        ComponentName targetComponent = findComponent(entries, packageName);
        if (targetComponent == null) {
            Log.e("PAL_SDK", "single-package Service NOT found in current package");
            return null;
        }
        intent.setComponent(targetComponent);
        return intent;
    }

    private Intent getMultiPackageIntent(Context context){
        PackageManager pm = context.getPackageManager();
        Intent originIntent = new Intent("com.tencent.tai.pal.PALCore");
        originIntent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        List<ResolveInfo> entries = pm.queryIntentServices(originIntent, 0);
        if (entries == null || entries.size() == 0) {
            Log.e("PAL_SDK", "multi-package Service NOT found");
            return null;
        }
        Intent intent = new Intent(originIntent);//..used copy constructor
        //set component to specific package
        String platformPackageName = "com.tencent.tai.pal.platform.app";
        // The fixed platform package wins; when it is absent, findComponent with a null package
        // picks from any resolved entry.
        ComponentName targetComponent = findComponent(entries, platformPackageName);
        if (targetComponent == null) {
            Log.e("PAL_SDK", "multi-package Service NOT found in package:"+platformPackageName);
            targetComponent = findComponent(entries, null);
            if(targetComponent==null){
                return null;
            }
        }
        intent.setComponent(targetComponent);
        return intent;
    }

    /**
     * With a non-empty targetPackage, returns the first entry whose package equals it, or null.
     * With an empty or null target, it picks the last entry outside the platformdemo package and
     * falls back to a platformdemo entry only when every entry is one. For example, entries [A,
     * platformdemo, B] give B and [platformdemo] gives platformdemo. Callers pass a non-empty
     * list, so one of the two indices is always set.
     */
    private ComponentName findComponent(List<ResolveInfo> resolvedServices, String targetPackage){
        String servicePackage = null;
        String clsName =null;
        if(!TextUtils.isEmpty(targetPackage)){
            boolean pkgFound =false;
            for(int i =0; i<resolvedServices.size(); i++){
                ResolveInfo ri = resolvedServices.get(i);
                if(targetPackage.equals(ri.serviceInfo.packageName)){
                    servicePackage = ri.serviceInfo.packageName;
                    clsName = ri.serviceInfo.name;
                    pkgFound = true;
                    Log.d("PAL_SDK", "ServiceConnectionHelper.getMatchComponent found packageName="+servicePackage);
                    break;
                }else {
                    Log.d("PAL_SDK", "ServiceConnectionHelper.getMatchComponent invalid packageName="+ri.serviceInfo.packageName);
                }
            }
            if(!pkgFound){
                return null;
            }
        }else {
            int skipIndex = -1;
            int pickIndex = -1;
            for(int i =0; i<resolvedServices.size(); i++){
                ResolveInfo ri = resolvedServices.get(i);
                if("com.tencent.tai.pal.platformdemo".equalsIgnoreCase(ri.serviceInfo.packageName)){
                    skipIndex = i;
                    continue;
                }
                pickIndex = i;
            }
            ResolveInfo matchRi = null;
            if(pickIndex !=-1){
                matchRi = resolvedServices.get(pickIndex);
            }else {
                matchRi = resolvedServices.get(skipIndex);
            }
            servicePackage = matchRi.serviceInfo.packageName;
            clsName = matchRi.serviceInfo.name;
        }
        ComponentName componentName = new ComponentName(servicePackage, clsName);
        Log.d("PAL_SDK", "ServiceConnectionHelper.getMatchComponent return component packageName="+servicePackage+" className="+clsName);
        return componentName;
    }

    /**
     * The same instance is passed to every bindService and unbindService, so the binding that was
     * registered is the one released.
     */
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            Log.e("PAL_SDK", "ServiceConnectionHelper.onServiceConnected");
            if(listener!=null){
                listener.onConnected(service);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            Log.e("PAL_SDK", "ServiceConnectionHelper.onServiceDisconnected");
            // Clearing packageName makes getPackageName return null while disconnected.
            packageName = null;
            if(listener!=null){
                listener.onDisconnected();
            }
        }
    };

}
