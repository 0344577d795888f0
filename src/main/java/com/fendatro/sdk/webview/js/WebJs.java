/*
 * Bridges JavaScript calls from a WebView page to the SDK. Each @JavascriptInterface method logs
 * its arguments and then posts its work to the activity's UI thread, because the WebView calls
 * these methods on a background thread. Pay and user-info requests are parsed from JSON and handed
 * to the API singleton. Verification and device-info requests report back through the
 * IWebjsCallback given to the constructor. They pass the page's callback name through unchanged,
 * so the receiver can address the right JavaScript function.
 */
package com.fendatro.sdk.webview.js;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.fendatro.PayParams;
import com.fendatro.UserExtraData;
import com.fendatro.sdk.API;
import com.fendatro.sdk.dialog.AuthenticationDialog;
import com.fendatro.sdk.dialog.BindingPhoneDialog;
import com.fendatro.sdk.log.Log;
import com.fendatro.sdk.model.FcmData;
import com.fendatro.sdk.utils.JsonUtils;
import com.fendatro.sdk.utils.SystemUtil;

public class WebJs {

    /**
     * The activity is used both to reach the UI thread and as the context for every API call and
     * dialog started from here.
     */
    private Activity mActivity;
    /**
     * Receiver for asynchronous results. Every use is null-checked, so a null receiver only drops
     * the verification and device-info replies.
     */
    private IWebjsCallback mWebjsCallback;
    public WebJs(Activity activity , IWebjsCallback webjsCallback) {
        this.mActivity = activity;
        this.mWebjsCallback = webjsCallback;
    }



    //支付
    @JavascriptInterface
    public void pay(final String jsonStr) {
        Log.i("class method pay , " + jsonStr);

        // Parsing happens inside the runnable, on the UI thread, so the JavaScript call itself
        // returns at once.
        mActivity.runOnUiThread(
                new Runnable() {
                    public void run() {

                        PayParams payParams = JsonUtils.fromJson(jsonStr, PayParams.class);
                        API.getInstance().pay(mActivity, payParams);
                    }
                });

    }

    //强制验证（手机绑定或实名认证）
    @JavascriptInterface
    public void forceVerify(final String type , final String callback){
        Log.i("type is "+type+"  callback is "+callback);
        mActivity.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        // Only "phone" and "realname" start a flow. An empty, null or unknown type
                        // does nothing, and the page gets no reply at all.
                        if (!TextUtils.isEmpty(type)) {
                            if(type.equals("phone")){
                                // The binding result is reported as a boolean, and the original
                                // type and callback name are echoed back so the receiver can route
                                // it.
                                API.getInstance().bindPhone(mActivity, new BindingPhoneDialog.BindPhoneListener() {
                                    @Override
                                    public void onSuccess() {
                                        if (mWebjsCallback != null) {
                                            mWebjsCallback.onPhoneVerify(type , callback , true);
                                        }
                                    }

                                    @Override
                                    public void onFail() {
                                        if (mWebjsCallback != null) {
                                            mWebjsCallback.onPhoneVerify(type , callback , false);
                                        }
                                    }
                                });
                            }else if(type.equals("realname")){

                                // Success passes the verification data and failure passes null, so
                                // a null FcmDataInfo is how the receiver tells failure apart.
                                API.getInstance().authentication(mActivity, new AuthenticationDialog.AuthenticationListener() {
                                    @Override
                                    public void onSuccess(FcmData.FcmDataInfo data) {
                                        if (mWebjsCallback != null) {
                                            mWebjsCallback.onAuthenticationVerify(type , callback , data);
                                        }
                                    }

                                    @Override
                                    public void onFail() {
                                        if (mWebjsCallback != null) {
                                            mWebjsCallback.onAuthenticationVerify(type , callback , null);
                                        }
                                    }

                                });
                            }
                        }

                    }
                });
    }

    //切换账号
    @JavascriptInterface
    public void switchUser() {
        Log.i("game logout");
        // Exposed to the page as switchUser, but it performs an API logout.
        mActivity.runOnUiThread(
                new Runnable() {
                    public void run() {
                        API.getInstance().logout(mActivity);
                    }
                });
    }

    //退出游戏
    @JavascriptInterface
    public void exitGame() {
        Log.i("exitGame");

        mActivity.runOnUiThread(
                new Runnable() {
                    public void run() {
                        // finish alone would only close this activity; System.exit(0) then ends
                        // the whole process.
                        mActivity.finish();
                        System.exit(0);
                    }
                });

    }

    //获取手机信息
    @JavascriptInterface
    public void getDeviceInfo(final String callback) {
        Log.i("callback is " + callback);
        mActivity.runOnUiThread(
                new Runnable() {
                    public void run() {
                        // Without a receiver nothing is queried, since the values would have
                        // nowhere to go.
                        if(mWebjsCallback != null){
                            String systemVersion = "";//系统版本

                            String deviceBrand = "";//手机品牌
                            String systemModel = "";//手机型号
                            // If a lookup throws, values read before it are kept, the rest stay
                            // empty strings, and the callback still fires. For example, if the
                            // brand lookup throws, the version is set while brand and model are
                            // "".
                            try {
                                systemVersion = SystemUtil.getSystemVersion();

                                //系统厂商
                                deviceBrand =  SystemUtil.getDeviceBrand();
                                //系统型号
                                systemModel =  SystemUtil.getSystemModel();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            mWebjsCallback.onGetDeviceInfo(systemVersion,deviceBrand,systemModel,callback);
                        }
                    }
                });

    }

    //更新用户额外信息
    @JavascriptInterface
    public void reportUserInfo(final String userinfo){
        Log.i("userinfo = "+userinfo);

        mActivity.runOnUiThread(
                new Runnable() {
                    public void run() {
                        UserExtraData userExtraData = JsonUtils.fromJson(userinfo, UserExtraData.class);
                        // A null parse result skips the report, leaving only a log line and no
                        // reply to the page.
                        if(userExtraData == null){
                            Log.i("userExtraData is null");
                            return;
                        }
                        API.getInstance().reportUserInfo(mActivity,userExtraData);
                    }
                });
    }


    /**
     * Implemented by the WebView host to answer the page. callbackName is the JavaScript function
     * name the page passed in.
     */
    public  interface IWebjsCallback{
        void onGetDeviceInfo(String systemVersion,String deviceBrand,String systemModel,String callbackName);

        void onPhoneVerify(String type,String callbackName,boolean isSucceed);

        void onAuthenticationVerify(String type,String callbackName,FcmData.FcmDataInfo fcmDataInfo);
    }

}
