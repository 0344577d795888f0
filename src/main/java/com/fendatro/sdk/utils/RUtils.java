/*
 * Looks up resource ids by type and name, converts dp to pixels, and reads the screen width and
 * saved strings.
 */
package com.fendatro.sdk.utils;

import android.content.Context;

import com.fendatro.SDK;
import com.fendatro.sdk.net.status.BaseInfo;

/**
 * 按名字查找资源 id
 */
public class RUtils {

    public static int addRInfo(String type, String name) {
        // Uses BaseInfo.gContext when it is set, otherwise the SDK application.
        return addRInfo(BaseInfo.gContext != null ? BaseInfo.gContext : SDK.getInstance().application, type, name);
    }

    public static int addRInfo(Context context, String type, String name) {
        // getIdentifier returns 0 when no resource matches.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int dip2px(Context context, int dp) {
        // Adds 0.5 to round to the nearest pixel, e.g. 3dp at density 1.5 gives 4.5 + 0.5 = 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** 取保存的字符串（如已保存的账号 fendatro_account、密码 fendatro_password），没有返回空串 */
    public static String getStringKeyForValue(Context context, String key) {
        // The empty default makes SPUtils read the value as a string.
        return (String) SPUtils.get(context, key, "");
    }
}
