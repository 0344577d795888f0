/*
 * Returns the CPU name from MobileInfoUtil, or an empty string if that call throws.
 */
package com.fendatro.sdk.utils;

import com.fendatro.reporter.util.MobileInfoUtil;

public class HardWareUtils {
    /** cpu 名称 */
    public static String getCPU() {
        try {
            return MobileInfoUtil.getCpuName();
        } catch (Exception e) {
            return "";
        }
    }
}
