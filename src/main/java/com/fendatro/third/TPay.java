/*
 * Payment entry that forwards every pay call to Tsdk's paySDK and reports every method as
 * supported; the Activity argument is accepted but not stored.
 */
package com.fendatro.third;

import android.app.Activity;

import com.fendatro.PayInterface;
import com.fendatro.PayParams;
import com.fendatro.sdk.log.Log;

/**
 * 第三方用户系统的支付类
 * 
 */
public class TPay implements PayInterface {

    private final String TAG = "fendatro";

    public TPay(Activity ctx) {
        Log.i(TAG, "TPay constronter");
    }

    @Override
    public boolean isSupportMethod(String method) {
        return true;
    }

    @Override
    public void pay(final PayParams params) {
        Log.i(TAG, "tool pay");
        Tsdk.getInstance().paySDK(params);
    }
}
