/*
 * Delegates the network availability check to CommonUtils.isNetWorkAvailable with the given
 * context.
 */
package com.fendatro.sdk.net.net;

import android.content.Context;

import com.fendatro.sdk.utils.CommonUtils;

public class NetworkCheck {
    public static boolean isNetworkAvailable(Context context) {
        return CommonUtils.isNetWorkAvailable(context);
    }
}
