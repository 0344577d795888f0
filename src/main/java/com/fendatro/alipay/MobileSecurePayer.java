/*
 * Starts an Alipay app payment for an order string and turns the outcome into a PayResultEvent
 * posted on the default EventBus. Bad input is rejected on the calling thread. Otherwise payV2
 * runs on a new thread, because it blocks until the Alipay flow returns.
 */
package com.fendatro.alipay;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.fendatro.demo.eventbus.PayResultEvent;
import com.fendatro.sdk.log.Log;

import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * 支付宝 App 支付：在子线程调起支付宝，结果以 PayResultEvent 发出（10 成功，33 取消，11 失败/待确认）
 */
public class MobileSecurePayer {

    public void pay(final String orderInfo, final Activity activity) {
        if (TextUtils.isEmpty(orderInfo) || activity == null) {
            EventBus.getDefault().post(new PayResultEvent(11, "订单信息错误"));
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
                // A null result map counts as failure. Status 8000 also maps to code 11, only with
                // a different message.
                String status = result == null ? null : result.get("resultStatus");
                Log.i("alipay resultStatus = " + status);
                if ("9000".equals(status)) {
                    EventBus.getDefault().post(new PayResultEvent(10, "支付成功"));
                } else if ("6001".equals(status)) {
                    EventBus.getDefault().post(new PayResultEvent(33, "支付取消"));
                } else {
                    EventBus.getDefault().post(new PayResultEvent(11, "8000".equals(status) ? "支付结果确认中" : "支付失败"));
                }
            }
        }).start();
    }
}
