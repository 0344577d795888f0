/*
 * Exposes the SDK's network check to the game by passing the activity on to CommonUtils.
 */
package com.fendatro;

import android.app.Activity;

import com.fendatro.sdk.utils.CommonUtils;

public class SDKTools {
    public static boolean isNetworkAvailable(Activity activity) {
        return CommonUtils.isNetWorkAvailable(activity);
    }
}
