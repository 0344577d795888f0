/*
 * Reads the system auto-rotate setting and reports whether it is on.
 */
package com.fendatro.sdk.utils;

import android.content.Context;
import android.provider.Settings;

public class DisplayUtil {
    /** 系统是否打开了自动旋转 */
    public static boolean isScreenChangeOpen(Context context) {
        try {
            return Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION) == 1;
        } catch (Settings.SettingNotFoundException e) {
            return false;
        }
    }
}
