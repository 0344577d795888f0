/*
 * Holds the channel payment plugin built by reflection and forwards pay requests to it. init must
 * run first. Until then, or when the class cannot be loaded, pay reports code 11 through
 * SDK.onResult instead.
 */
package com.fendatro.plugin;

import com.fendatro.PayInterface;
import com.fendatro.PayParams;
import com.fendatro.PluginFactory;
import com.fendatro.SDK;
import com.fendatro.sdk.log.Log;

/**
 * 渠道支付插件（com.fendatro.third.TPay）的入口
 */
public class PayPlugin {
    private static PayPlugin instance;
    private PayInterface payPlugin;

    public static PayPlugin getInstance() {
        if (instance == null) {
            instance = new PayPlugin();
        }
        return instance;
    }

    public void init() {
        // A class that loads but does not implement PayInterface throws ClassCastException at this
        // cast.
        payPlugin = (PayInterface) PluginFactory.getInstance().initPlugin("com.fendatro.third.TPay");
    }

    public void pay(PayParams params) {
        if (payPlugin != null) payPlugin.pay(params);
        else {
            Log.e("pay plugin not inited");
            SDK.getInstance().onResult(11, "pay fail");
        }
    }
}
