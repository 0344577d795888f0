/*
 * Stand-in for the Alipay SDK (com.alipay.sdk.app.PayTask) behind com.fendatro.alipay.MobileSecurePayer: no wallet
 * is reached, so every order comes back unpaid (resultStatus 6001, the user left without paying).
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public PayTask(Activity activity) {
    }

    /** Blocks like the real call, so run it off the main thread. */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "用户中途取消");
        return result;
    }
}
