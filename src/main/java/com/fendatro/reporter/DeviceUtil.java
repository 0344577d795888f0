/*
 * Collects device and app facts, mostly as strings, for reports, largely by delegating to
 * ReportUtil. Methods that need a Context take the Application from TaskMaker and throw a
 * RuntimeException until TaskMaker.check has marked it initialized. The rest read Build fields or
 * ReportUtil directly and work at any time. getUUID combines two of the guarded values, so it
 * carries the same precondition.
 */
package com.fendatro.reporter;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.fendatro.reporter.util.ReportUtil;

/**
 * 设备与应用信息
 */
public class DeviceUtil {
    /**
     * 操作系统（ios：ios，android：android）
     */
    public static String getOs() {
        return "android";
    }

    /**
     * 系统版本
     * 例如：5.1.1
     */
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }


    /**
     * 设备品牌
     * 例如：xiaomi
     */
    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    /**
     * 设备型号
     * 例如：mi max2
     */
    public static String getDeviceModel() {
        return Build.MODEL;
    }


    /**
     * DeviceID
     */
    public static String getDeviceId() {
        // This guard appears in each Context-based getter: isInitEd only becomes true in
        // TaskMaker.check, which also stores the Application read on the next line.
        if (!TaskMaker.getInstance().isInitEd()) {
            throw new RuntimeException("it's not Initialized");
        }
        return ReportUtil.getDeviceId(TaskMaker.getInstance().getApplication());
    }

    /**
     * 总内存
     */
    public static String getMemoy() {
        return ReportUtil.getRamTotalMemory();
    }

    /**
     * 剩余可用内存
     */
    public static String getRemainMemory() {
        if (!TaskMaker.getInstance().isInitEd()) {
            throw new RuntimeException("it's not Initialized");
        }
        return ReportUtil.getRamAvailableMemory(TaskMaker.getInstance().getApplication());
    }

    /**
     * 总硬盘大小
     */
    public static String getDiskSize() {
        return ReportUtil.getRomTotalMemory();
    }

    /**
     * 剩余可用硬盘大小
     */
    public static String getRemainDiskSize() {
        return ReportUtil.getRomAvailableMemory();
    }

    /**
     * 分辨率
     * 例如：1920*720
     */
    public static String getResolution() {
        if (!TaskMaker.getInstance().isInitEd()) {
            throw new RuntimeException("it's not Initialized");
        }
        return ReportUtil.getScreenResolution(TaskMaker.getInstance().getApplication());
    }


    /**
     * 获取唯一标识
     */
    public static String getAndroidId() {
        if (!TaskMaker.getInstance().isInitEd()) {
            throw new RuntimeException("it's not Initialized");
        }
        return ReportUtil.getAndroidId(TaskMaker.getInstance().getApplication());
    }

    //获取应用名字
    public static String getAppName(Context context) {
        // Returned when the package lookup throws NameNotFoundException, so callers get an empty
        // name rather than an exception.
        String appName = "";
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            // The label comes from the application info loaded for the app's own package name.
            return pi.applicationInfo.loadLabel(context.getPackageManager()).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appName;
    }

    /**
     * 应用版本号
     */
    public static String getAppVersionCode() {
        if (!TaskMaker.getInstance().isInitEd()) {
            throw new RuntimeException("it's not Initialized");
        }
        // Appending an empty string turns the value ReportUtil returns into the String this method
        // declares.
        return ReportUtil.getAppVersionCode(TaskMaker.getInstance().getApplication()) + "";
    }

    /**
     * app应用版本名字
     *
     * @return 1.1
     */
    public static String getAppVersionName() {
        if (!TaskMaker.getInstance().isInitEd()) {
            throw new RuntimeException("it's not Initialized");
        }
        return ReportUtil.getAppVersionName(TaskMaker.getInstance().getApplication());
    }

    /**
     * cpu产品名字 , cpu names
     */
    public static String getCpuHardWare() {
        return ReportUtil.getCpuHardWare();
    }

    /**
     * cpu 个数
     */
    public static int getCpuCount() {
        // Unlike the other getters this one returns an int, not a String.
        return ReportUtil.getCpuCores();
    }

    /**
     * cpu最高频率
     */
    public static String getCpuMaxFrequency() {
        return ReportUtil.getCpuMaxFrep();
    }

    /**
     * 网络类型
     */
    public static String getNetWordType() {
        if (!TaskMaker.getInstance().isInitEd()) {
            throw new RuntimeException("it's not Initialized");
        }
        // Uses the same empty-string concatenation as getAppVersionCode to turn ReportUtil's
        // result into a String.
        return ReportUtil.getNetWordType(TaskMaker.getInstance().getApplication()) + "";
    }

    public static String getUUID(){
        // Joined with a hyphen: an Android id of abc and a device id of 123 give abc-123. Both
        // calls throw before initialization.
        return getAndroidId() + "-" + getDeviceId();
    }
}
