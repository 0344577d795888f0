/*
 * Passes device brand, model, OS version and network type queries on to the reporter library.
 */
package com.fendatro.sdk.utils;

import android.content.Context;

import com.fendatro.reporter.DeviceUtil;
import com.fendatro.reporter.util.ReportUtil;

/**
 * 系统信息
 */
public class SystemUtil {

    public static String getDeviceBrand() {
        return DeviceUtil.getDeviceBrand();
    }

    public static String getSystemModel() {
        return DeviceUtil.getDeviceModel();
    }

    public static String getSystemVersion() {
        return DeviceUtil.getSystemVersion();
    }

    /** 网络类型名（WIFI / MOBILE），无网络为 NONE */
    public static String getNetwordType(Context context) {
        return ReportUtil.getNetWordType(context);
    }
}
