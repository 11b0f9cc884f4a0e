/*
 * Static helpers that read the app's own package data from PackageManager to test whether named
 * manifest entries exist. Each hasAll method walks its list and returns false at the first name
 * its single-item partner cannot find; a null or empty list counts as success. Each single-item
 * method fetches the package or application info afresh. It treats a null or empty name as
 * present, and a missing array or metadata bundle as absent. PackageManager exceptions are
 * declared rather than caught, so they reach the caller.
 */
package com.tortatix.push.base.manifest;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ServiceInfo;

import java.util.List;

/**
 * AndroidManifest.xml 工具类
 */
public class ManifestUtils {


    /**
     * Loads the class through the context's class loader without initializing it, so static
     * initializers do not run; a null context or an empty name gives false.
     */
    public static boolean isClassPresent(Context context, String className) {

        if (context == null) {
            return false;
        }

        if (className == null || "".equals(className)) {
            return false;
        }

        try {
            Class clazz = Class.forName(className, false, context.getClassLoader());
            String name = clazz.getName();
            PushLog.info("findClass "+ name);

            return true;
        } catch (Exception e) {
            // Any Exception from the lookup, such as ClassNotFoundException, is logged and
            // reported as false instead of propagating.
            e.printStackTrace();
            PushLog.error("findClass exception :: " + e.toString());
            return  false;
        }

    }


    /**
     * 检测applicationInfo中是否包含所有指定的metedata
     * @param context
     * @param metaDataKeys metadata，格式为：key
     * @return 所有metedata都存在返回true，否则false
     * @throws Exception
     */
    public static boolean hasAllMetaData(Context context, List<String> metaDataKeys) throws Exception{

        if (metaDataKeys == null || metaDataKeys.size() == 0) {
            return true;
        }

        for (String metaDataKey : metaDataKeys) {
            if (!hasMetaData(context, metaDataKey)){
                return false;
            }
        }

        return true;
    }

    /**
     * 检测applicationInfo中指定的metedata
     * @param context
     * @param metaDataKey metadata，格式为：key
     * @return 存在返回true，否则false
     * @throws Exception
     */
    public static boolean hasMetaData(Context context, String metaDataKey) throws Exception{

        // A blank key counts as present, so it cannot fail hasAllMetaData.
        if (metaDataKey == null || "".equals(metaDataKey)) {
            return true;
        }
        boolean result = true;
        PackageManager pm = context.getPackageManager();
        String packageName = context.getPackageName();
        // The GET_META_DATA flag is what makes PackageManager fill in the metaData bundle read
        // below.
        ApplicationInfo appInfo = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
        if(appInfo != null && appInfo.metaData != null) {
            // With the empty-string default, a missing key and a key with an empty value both
            // count as absent; for example, a key mapped to "abc" passes.
            String value = appInfo.metaData.getString(metaDataKey, "");
            result = !"".equals(value);
        } else {
            result = false;
        }

        return result;
    }


    /**
     * Returns false as soon as one service is missing; each name triggers its own package query.
     */
    public static boolean hasAllServices(Context context, List<String> serviceNames) throws Exception {

        if (serviceNames == null || serviceNames.size() <= 0) {
            return true;
        }

        for (String serviceName : serviceNames) {
            if (!hasService(context, serviceName)) {
                return false;
            }
        }

        return true;
    }


    /**
     * Compares against every service the package declares, using the fully qualified class names
     * PackageManager reports.
     */
    public static boolean hasService(Context context, String service) throws Exception {

        if (service == null || "".equals(service)) {
            return true;
        }

        PackageManager pm = context.getPackageManager();
        String packageName = context.getPackageName();

        // GET_SERVICES asks PackageManager to fill in the services array checked next.
        PackageInfo packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_SERVICES);

        // A package that declares no services comes back with a null array, which counts as the
        // service being missing.
        if (packageInfo.services == null) {
            return false;
        }

        boolean isServiceDefined = false;

        for (ServiceInfo info : packageInfo.services) {
            isServiceDefined = matchesComponent(info, service);
            if (isServiceDefined) {
                break;
            }
        }

        return isServiceDefined;
    }


    public static boolean hasAllProviders(Context context, List<String> providerNames) throws Exception {
        if (providerNames == null || providerNames.size() == 0) {
            return true;
        }

        for (String providerName : providerNames) {
            if (!hasProvider(context, providerName)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Same lookup as hasService, but over declared content providers fetched with GET_PROVIDERS.
     */
    public static boolean hasProvider(Context context, String providerName) throws Exception {

        if (providerName == null || "".equals(providerName)) {
            return true;
        }

        PackageManager pm = context.getPackageManager();
        String packageName = context.getPackageName();

        PackageInfo packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_PROVIDERS);

        if (packageInfo.providers == null) {
            return false;
        }

        boolean isProviderDefined = false;

        for (ProviderInfo info : packageInfo.providers) {
            isProviderDefined = matchesComponent(info, providerName);
            if (isProviderDefined) {
                break;
            }
        }

        return isProviderDefined;
    }


    /**
     * Receivers come back as ActivityInfo entries under GET_RECEIVERS and are matched by name
     * through matchesComponent.
     */
    public static boolean hasReceiver(Context context, String receiverName) throws Exception{

        if (receiverName == null || "".equals(receiverName)) {
            return true;
        }

        PackageManager pm = context.getPackageManager();
        String packageName = context.getPackageName();

        PackageInfo packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_RECEIVERS);

        if (packageInfo.receivers == null) {
            return false;
        }

        boolean isReceiverDefined = false;

        for (ActivityInfo info : packageInfo.receivers) {
            isReceiverDefined = matchesComponent(info, receiverName);
            if (isReceiverDefined) {
                break;
            }
        }

        return isReceiverDefined;
    }

    public static boolean hasAllReceivers(Context context, List<String> receiverNames) throws Exception {
        if (receiverNames == null || receiverNames.size() == 0) {
            return true;
        }

        for (String receiverName : receiverNames) {
            if (!hasReceiver(context, receiverName)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Exact, case-sensitive comparison of the wanted name with the component's class name; a blank
     * wanted name matches anything and a null component matches nothing.
     */
    private static boolean matchesComponent(ComponentInfo component, String componentName) {
        if (componentName == null || "".equals(componentName)) {
            return true;
        }

        if(component == null) {
            return false;
        }

        return componentName.equals(component.name);
    }

    /**
     * Same early-exit walk as the other hasAll methods, here over activity class names.
     */
    public static boolean hasAllActivities(Context context, List<String> activities) throws Exception {
        if (activities == null || activities.size() == 0) {
            return true;
        }

        for (String activity : activities) {
            if (!hasActivity(context, activity)) {
                return false;
            }
        }

        return true;
    }

    public static boolean hasActivity(Context context, String activity) throws Exception {

        if (activity == null || "".equals(activity)) {
            return true;
        }

        PackageManager pm = context.getPackageManager();
        String packageName = context.getPackageName();

        PackageInfo packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);

        if (packageInfo.activities == null) {
            return false;
        }

        boolean isActivityDefined = false;

        for (ActivityInfo info : packageInfo.activities) {
            // The blank-name check at the top ensures activity is non-null before equals is called
            // on it.
            isActivityDefined = activity.equals(info.name);
            if (isActivityDefined) {
                break;
            }
        }

        return isActivityDefined;
    }

    /**
     * Looks in the permissions the manifest requests, so it reports a declaration, not whether the
     * user granted the permission at runtime.
     */
    public static boolean hasPermission(Context context, String permission) throws Exception {

        if (permission == null || "".equals(permission)) {
            return true;
        }

        PackageManager pm = context.getPackageManager();
        String packageName = context.getPackageName();

        PackageInfo packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);

        if (packageInfo.requestedPermissions == null) {
            return false;
        }

        boolean isPermissionGranted = false;

        // Exact string match; for example, android.permission.INTERNET matches only that full
        // name, not a shortened INTERNET.
        for (String requestedPermission : packageInfo.requestedPermissions) {
            isPermissionGranted = permission.equals(requestedPermission);
            if (isPermissionGranted) {
                break;
            }
        }

        return isPermissionGranted;
    }


    /**
     * Stops at the first permission that is not requested; for example, with [A, B] and only B
     * requested, it returns false after checking A alone.
     */
    public static boolean hasAllPermissions(Context context, List<String> permissions) throws Exception {
        if (permissions == null || permissions.size() == 0) {
            return true;
        }

        for (String permission : permissions) {
            if (!hasPermission(context, permission)) {
                return false;
            }
        }

        return true;
    }

}
