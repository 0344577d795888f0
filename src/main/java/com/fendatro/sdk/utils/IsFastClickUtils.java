/*
 * Reports a click that comes within time milliseconds of the previous one, using CommonUtils.
 */
package com.fendatro.sdk.utils;

public class IsFastClickUtils {
    /** 距上次点击不足 time 毫秒即为快速点击 */
    public static boolean isFastClick(long time) {
        return CommonUtils.isFastDoubleClick(time);
    }
}
