/*
 * Object for page JavaScript to call. getSlideData parses the JSON the page passes into a
 * TicketData. When parsing succeeds and the activity, listener and result are all non-null, it
 * hands the result to the listener on the activity's UI thread.
 */
package com.fendatro.sdk.webview.js;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.fendatro.TicketData;
import com.fendatro.sdk.log.Log;
import com.fendatro.sdk.utils.JsonUtils;

/**
 * 网页验证码的 JS 接口（名字 "AndExt"）：页面验证通过后调用
 * AndExt.getSlideData('{"csession_id":..,"sig":..,"token":..}')，结果在主线程交给 CheckVerifyListner
 */
public class AndExt {
    private Activity mActivity;
    private CheckVerifyListner mCheckVerifyListner;

    public interface CheckVerifyListner {
        void onCheckVerifyResult(TicketData ticketData);
    }

    public AndExt(Activity activity, CheckVerifyListner checkVerifyListner) {
        this.mActivity = activity;
        this.mCheckVerifyListner = checkVerifyListner;
    }

    @JavascriptInterface
    public void getSlideData(String json) {
        Log.i("AndExt getSlideData " + json);
        final TicketData ticketData;
        try {
            ticketData = JsonUtils.fromJson(json, TicketData.class);
        } catch (Exception e) {
            Log.e("AndExt bad data " + e.getMessage());
            return;
        }
        if (ticketData == null || mActivity == null || mCheckVerifyListner == null) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mCheckVerifyListner.onCheckVerifyResult(ticketData);
            }
        });
    }
}
