/*
 * Starts H5 payments through PayPlugin.unifiedH5Pay for QQ web, WeChat web and WeChat mini-program
 * trade types. Each call copies the token id from a RequestParm into a single RequestMsg owned by
 * the manager, sets the trade type and launches the pay flow from the activity given at
 * construction.
 */
package com.zenmevan.paywftlibrary;

import android.app.Activity;

import com.zenmevan.paywftlibrary.bean.RequestParm;
import com.swiftfintech.pay.MainApplication;
import com.swiftfintech.pay.activity.PayPlugin;
import com.swiftfintech.pay.bean.RequestMsg;

/**
 * 威富通支付
 *
 */

public class WftPayManager {
    private Activity mActivity;
    /**
     * Reused by every call, so fields set by one method, such as the scheme URI or mini-program
     * ids, are still present when another method runs later.
     */
    private RequestMsg msg = new RequestMsg();

    public WftPayManager(Activity activity) {
        mActivity = activity;
    }

    /**
     * qq H5支付
     *
     * @param parm
     */
    public void payQq2H5(RequestParm parm) {
        msg.setTokenId(parm.getTokenId());
        msg.setTradeType(MainApplication.PAY_QQ_WAP);
        // 此处应设置为开发者自己的scheme+'://'，该参数用以支付结果的跳回
        msg.setSchemeUri("payscheme://payResult:8888");
        PayPlugin.unifiedH5Pay(mActivity, msg);
    }

    /**
     * 微信 H5支付
     *
     * @param parm
     */
    public void payWx2H5(RequestParm parm) {
        msg.setTokenId(parm.getTokenId());
        msg.setTradeType(MainApplication.PAY_WX_WAP);
        PayPlugin.unifiedH5Pay(mActivity, msg);
    }


    /**
     * 微信小程序支付
     *
     * @param parm
     */
    public void payXcx(RequestParm parm) {
        msg.setTokenId(parm.getTokenId());
        msg.setAppId(parm.getAppId());
        msg.setMiniProgramId(parm.getProgramId());
        // Mini-program type and isBack are fixed; only tokenId, appId and programId come from the
        // request.
        msg.setMiniProgramType(0);
        msg.setIsBack("0");
        msg.setTradeType(MainApplication.PAY_MINI_PROGRAM);
        PayPlugin.unifiedH5Pay(mActivity, msg);
    }
}
