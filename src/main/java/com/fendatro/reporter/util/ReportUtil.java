/*
 * Static helpers that validate duration arguments, check the permissions the manifest requests,
 * and collect device, app and network facts for reports. The device ID and network type lookups
 * catch every exception and return a fixed fallback, so callers get a string instead of an
 * exception. The memory, screen and CPU getters forward to MobileInfoUtil, and the version getters
 * forward to CommonUtils.
 */
package com.fendatro.reporter.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.fendatro.sdk.utils.CommonUtils;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/**
 * 设备、应用信息与参数校验
 */
public final class ReportUtil {
    /**
     * A one-permission group that callers can pass to isPermissionGroupRequested in place of the
     * default group.
     */
    public static final String[] INTERNET = {Manifest.permission.INTERNET};
    private static final String[] DEFAULT_GROUP = {Manifest.permission.INTERNET,
            Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.READ_PHONE_STATE};

    /**
     * Milliseconds of d, which must be >= 0 and, if not 0, at least 1 ms.
     */
    public static long checkDuration(String name, long d, TimeUnit unit) {
        if (d < 0) throw new IllegalArgumentException(name + " < 0");
        // toMillis truncates, so 500 MICROSECONDS becomes 0 ms and is rejected as too small, while
        // d = 0 passes and returns 0, and 2 SECONDS returns 2000.
        long millis = unit.toMillis(d);
        if (millis == 0 && d > 0) throw new IllegalArgumentException(name + " too small.");
        return millis;
    }

    /**
     * Whether the manifest requests every permission given, or the default group when none is given.
     */
    public static boolean isPermissionGroupRequested(Context context, String... permissions) {
        try {
            // Any exception from the lookup, such as NameNotFoundException, is logged and counts
            // as not requested.
            String[] requested = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_PERMISSIONS).requestedPermissions;
            // requestedPermissions is null when the manifest requests nothing, which gives false.
            // With no arguments all three default permissions must be present, so an app without
            // READ_PHONE_STATE gets false.
            return requested != null && Arrays.asList(requested).containsAll(
                    Arrays.asList(permissions.length == 0 ? DEFAULT_GROUP : permissions));
        } catch (Exception e) {
            Logger.e(e);
            return false;
        }
    }

    public static String getDeviceId(Context context) {
        try {
            // Any failure, including a SecurityException when READ_PHONE_STATE is not granted or a
            // null telephony service, yields an empty string.
            return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAndroidId(Context context) {
        // Unlike the device ID lookup, this call has no try block, so any exception reaches the
        // caller.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static int getAppVersionCode(Context context) {
        return CommonUtils.getVersionCode(context);
    }

    public static String getAppVersionName(Context context) {
        return CommonUtils.getVersion(context);
    }

    /**
     * WIFI / MOBILE ... or NONE without a connection.
     */
    public static String getNetWordType(Context context) {
        try {
            NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            // An active network that is present but not connected also reports NONE, as does any
            // exception from the lookup.
            return info != null && info.isConnected() ? info.getTypeName() : "NONE";
        } catch (Exception e) {
            return "NONE";
        }
    }

    public static String getRamTotalMemory() {
        return MobileInfoUtil.getRamTotalMemory();
    }

    public static String getRamAvailableMemory(Context context) {
        return MobileInfoUtil.getRamAvailableMemory(context);
    }

    public static String getRomTotalMemory() {
        return MobileInfoUtil.getRomTotalMemory();
    }

    public static String getRomAvailableMemory() {
        return MobileInfoUtil.getRomAvailableMemory();
    }

    public static String getScreenResolution(Context context) {
        return MobileInfoUtil.getScreenResolution(context);
    }

    public static String getCpuHardWare() {
        return MobileInfoUtil.getCpuHardWare();
    }

    public static int getCpuCores() {
        return MobileInfoUtil.getCpuCores();
    }

    public static String getCpuMaxFrep() {
        return MobileInfoUtil.getCpuMaxFrep();
    }
}
