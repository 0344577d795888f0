/*
 * Process-wide singleton that loads reporting adapters by reflection and forwards login, payment,
 * registration, lifecycle and event calls to each adapter in load order. initLogReport must run
 * first: until then reportSDK is null, and the forwarders that check for null do nothing. Each
 * adapter is given a data callback. That callback sends "fcm" data tagged with the thread name
 * "main" to the UI thread for the notice dialog and feeds the outcome back to all adapters through
 * setData. It hands "custom_msg" data from other threads to CustomMsgBus. The login and payment
 * error posts and errorReport go straight over HTTP instead of through the adapters.
 */
package com.fendatro.logreport;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.fendatro.PayParams;
import com.fendatro.SDK;
import com.fendatro.UserExtraData;
import com.fendatro.basecommonlibrary.model.HeartCallbackWraper;
import com.fendatro.sdk.account.custommsg.CustomMsgBus;
import com.fendatro.sdk.dialog.AuthenticationNoticeDialogn;
import com.fendatro.sdk.log.Log;
import com.fendatro.sdk.model.HttpBaseResult;
import com.fendatro.sdk.model.LoginReturn;
import com.fendatro.sdk.net.http.Callback;
import com.fendatro.sdk.net.service.BaseService;
import com.fendatro.sdk.utils.HttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

public class LogReportUtils {

    /**
     * Null means adapters have not been loaded yet; forwarders test this to decide whether to do
     * anything.
     */
    private ArrayList<LogReportAdapter> reportSDK = null;

    private static LogReportUtils defaultInstance;

    /**
     * Sent as the "type" field of the direct error posts: doPayErrorReport sends this value,
     * onLoginErrorReport sends LOGINERRORDATACODE.
     */
    public static final String PAYERRORDATACODE = "2";// 支付过程中的错误
    public static final String LOGINERRORDATACODE = "1";// 登录过程中的错误
    public static final String CRASHHANDLERCODE = "3";


    /**
     * The outer check skips locking once the instance exists; the inner check stops two threads
     * that both saw null from each building an instance.
     */
    public static LogReportUtils getDefault() {
        if (defaultInstance == null) {
            synchronized (LogReportUtils.class) {
                if (defaultInstance == null) {
                    defaultInstance = new LogReportUtils();
                }
            }
        }
        return defaultInstance;
    }

    /**
     * Loads at most once. Any later call finds reportSDK non-null and returns. That includes the
     * case where neither class could be loaded and the list is empty, so a failed load is never
     * retried.
     */
    private void initLogReportSDK(Context context) {
        String[] adapterClassNames = {
                "com.fendatro.logreport.heartbeat.LogReportSDK",
                "com.fendatro.logreport.sdk.LogReportSDK"};
        if (null == reportSDK) {
           reportSDK = new ArrayList<LogReportAdapter>();
        } else {
            return;
        }
        LogReportAdapter logReport;
        Class cl;
        // The order of adapterClassNames sets the order in which adapters receive every event. A class
        // that is missing or cannot be instantiated is skipped and the rest still load.
        for (int i = 0; i < adapterClassNames.length; i++) {
            try {
                cl = Class.forName(adapterClassNames[i]);
                logReport = (LogReportAdapter) cl.newInstance();
                Log.i("logReportSDK is " + cl.getName());
                // The adapter joins the list before its own initialisation and callback setup, so
                // it stays registered even if those later steps throw.
                reportSDK.add(logReport);
                logReport.initLogReport(context);

                setLogReportCallback(logReport);

            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Attaches a callback through which an adapter pushes data back into the SDK. Which branch
     * runs depends on the thread name recorded in the wrapper, not on the thread actually making
     * the call.
     */
    private void setLogReportCallback(LogReportAdapter logReport) {
        logReport.setDataCallback(new IReportObserver() {
            
            @Override
            public void onDataBack(final HeartCallbackWraper wraper) {
                // Wrappers with empty data or an empty type are dropped before any routing.
                if (TextUtils.isEmpty(wraper.getData()) || TextUtils.isEmpty(wraper.getType())) {
                    return;
                }

                // Only a thread name of exactly "main" takes this branch, and here only type "fcm"
                // is acted on; other types tagged "main" are ignored.
                if (wraper.getThreadName() != null && wraper.getThreadName().equals("main")) {
                    // Depends on SDK.getInstance().getActivity() returning an activity to post the
                    // Runnable to.
                    SDK.getInstance().getActivity().runOnUiThread(new Runnable() {
                        
                        @Override
                        public void run() {
                            if(wraper.getType().equals("fcm")){
                                boolean useHeart = AuthenticationNoticeDialogn.getInstance().openFCM(wraper.getData());
                                // The dialog result becomes 1 or 0, so true yields {"use_heart":
                                // 1}, which setData then passes to every loaded adapter.
                                int result = useHeart ? 1 : 0;
                                Map<String, Object> values = new HashMap<String, Object>();
                                values.put("use_heart", result);
                                setData(values);
                            }
                        }
                    });
                } else {
                    // On any other thread name only "custom_msg" is handled, and it is invoked on
                    // the calling thread.
                    if(wraper.getType().equals("custom_msg")){
                        CustomMsgBus.build().invoke(wraper);
                    }
                }
            }

        });
    }
    String[] array = {"{\"ret\":1,\"msg\":\"complete\",\"info\":{\"is_sm_pop\":1,\"use_heart\":1,\"can_login\":1,\"rule\":\"NO_REAL_NAME_00\",\"sm_message\":\"23213123123123213213123213231232131321312323\",\"sm_buttons\":[\"btn_autonym\",\"btn_submit_logout\"]},\"lists\":[]}"
    ,"{\"ret\":1,\"msg\":\"complete\",\"info\":{\"is_sm_pop\":1,\"use_heart\":1,\"can_login\":1,\"rule\":\"NO_REAL_NAME_00\",\"sm_message\":\"亲爱的玩家，您好!\\n根据国家新闻出版署《关于防止未成年人沉迷网络游戏的通知》规定，您的体验时间已经结束，继续游戏请进行实名认证\",\"sm_buttons\":[\"btn_submit_close_dialog\"]},\"lists\":[]}"};
    private int index = 0;
    private void test() {
        Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            
            @Override
            public void run() {
                final String text = array[0];
                index++;
                if(index > 1){
                    index = 0;
                }
                SDK.getInstance().getActivity().runOnUiThread(new Runnable() {
                    
                    @Override
                    public void run() {
                        Log.i("test息屏");
                        AuthenticationNoticeDialogn.getInstance().openFCM(text);
                        
                    }
                });
            }
        };
        timer.schedule(task, 30 * 1000);
    }
    
    /**
     * 上报数据接口，登录回调中调用
     *
     * @param data {@link LoginReturn}
     */
    public void onLoginReport(LoginReturn data) {
        // Calls each adapter in load order, and does nothing before initLogReport has loaded
        // adapters; most forwarders below follow this same pattern.
        if (null != reportSDK) {
            for (int i = 0; i < reportSDK.size(); i++) {
                reportSDK.get(i).onLoginReport(data);
            }
        }
    }

    /**
     * 填入游戏动态的数据
     */
    public void setData(Map<String,Object> data){
        // Unlike the guarded forwarders, this loop needs initLogReport to have run first, because
        // it reads reportSDK without a null check.
        for(LogReportAdapter report :reportSDK){
            report.setData(data);
        }
    }

    

    /**
     * 初始化所有上报SDK
     */
    public void initLogReport(Context context) {
        // Only the first call loads adapters, and the context given here is what each adapter
        // receives in initLogReport.
        initLogReportSDK(context);

    }

    /**
     * 生命周期 onConfigurationChanged
     */
    public void onConfigurationChangedReport(Configuration newConfig) {
        if (null != reportSDK) {
            for (int i = 0; i < reportSDK.size(); i++) {
                reportSDK.get(i).onConfigurationChangedReport(newConfig);
            }
        }
    }

    /**
     * 生命周期 onCreate
     */
    public void onCreateReport(Context context) {
        if (null != reportSDK) {
            for (int i = 0; i < reportSDK.size(); i++) {
                reportSDK.get(i).onCreateReport(context);
            }
        }
    }

    /**
     * 生命周期 onDestroy
     */
    public void onDestroyReport(Activity activity) {
        if (null != reportSDK) {
            for (int i = 0; i < reportSDK.size(); i++) {
                reportSDK.get(i).onDestroyReport(activity);
            }
        }

    }

    /**
     * 事件上报
     */
    public void onEventReport(Object bean) {
        if (null != reportSDK) {
            for (int i = 0; i < reportSDK.size(); i++) {
                reportSDK.get(i).onEventReport(bean);
            }
        } else {
            // Before initialisation this overload logs an error rather than returning silently.
            Log.e("onEventReport() reportSDK is null");
        }
    }

    /**
     * Overload resolution picks this method only when the argument's static type is
     * java.util.Objects; any other argument goes to onEventReport(Object).
     */
    public void onEventReport(Objects objects) {
        if (null != reportSDK) {
            for (int i = 0; i < reportSDK.size(); i++) {
                reportSDK.get(i).onEventReport(objects);
            }
        } else {
            Log.e("reportSDK is null");
        }
    }

    /**
     * 游戏退出时上报
     */
    public void onExitResult() {
        if (null != reportSDK) {
            for (int i = 0; i < reportSDK.size(); i++) {
                reportSDK.get(i).onExitResult();
            }
        }

    }

    /**
     * 登录调用错误上报
     */
    public void onLoginErrorReport(String msg, String url, String param) {
        // Posts directly rather than through adapters, so it works before initLogReport. The url
        // and param are joined with "?", so "a/login" and "x=1" become "a/login?x=1". error_time
        // is the current epoch time in milliseconds, sent as a string.
        HttpUtils.getInstance().postBASE_URL()
                .addParams("msg", msg)
                .addParams("url", url + "?" + param)
                .addParams("type", LOGINERRORDATACODE)
                .addParams("error_time", System.currentTimeMillis() + "").build().execute();

    }

    /**
     * 生命周期 onNewIntent
     */
    public void onNewIntentReport(Intent intent) {
        if (null != reportSDK) {
            for (int i = 0; i < reportSDK.size(); i++) {
                reportSDK.get(i).onNewIntentReport(intent);
            }
        }
    }

    /**
     * 支付的公共方法
     */
    public void onPayReport(PayParams data, String orderInfo, boolean isMoneyPayType) {
        if (null != reportSDK) {
            for (int i = 0; i < reportSDK.size(); i++) {
                reportSDK.get(i).onPayReport(data, orderInfo, isMoneyPayType);
            }
        }
    }

    /**
     * 支付的公共方法
     */
    public void onPayReportEmulate(PayParams data, String orderInfo, boolean isMoneyPayType) {
        if (null != reportSDK) {
            for (int i = 0; i < reportSDK.size(); i++) {
                // Forwards to each adapter's onPayEmulatedReport rather than onPayReport.
                reportSDK.get(i).onPayEmulatedReport(data, orderInfo, isMoneyPayType);
            }
        }
    }

    /**
     * 生命周期 onPause
     */
    public void onPauseReport(Activity activity) {
        if (null != reportSDK) {
            for (int i = 0; i < reportSDK.size(); i++) {
                reportSDK.get(i).onPauseReport(activity);
            }
        }
    }

    /**
     * 生命周期 onRequestPermissionsResult
     */
    public void onRequestPermissionResultReport(int requestCode, String[] permissions,
            int[] grantResults) {
        if (null != reportSDK) {
            for (int i = 0; i < reportSDK.size(); i++) {
                // The permissions and grantResults arrays are passed through unchanged to every
                // adapter.
                reportSDK.get(i).onRequestPermissionResultReport(requestCode,
                        permissions,
                        grantResults);
            }
        }
    }

    /**
     * 生命周期 onRestart
     */
    public void onRestartReport(Activity activity) {
        if (null != reportSDK) {
            for (int i = 0; i < reportSDK.size(); i++) {
                reportSDK.get(i).onRestartReport(activity);
            }
        }
    }

    /**
     * 生命周期 onResume
     */
    public void onResumeReport(Activity activity) {
        if (null != reportSDK) {
            for (int i = 0; i < reportSDK.size(); i++) {
                reportSDK.get(i).onResumeReport(activity);
            }
        }
    }

    /**
     * 生命周期 onRetainNonConfigurationInstance
     */
    public void onRetainReport(Context context) {
        if (null != reportSDK) {
            for (int i = 0; i < reportSDK.size(); i++) {
                reportSDK.get(i).onRetainReport(context);
            }
        }
    }

    /**
     * 生命周期 onSaveInstanceState(Bundle outState)
     */
    public void onSaveInstanceStateReport(Bundle outState) {
        // Every adapter receives the same Bundle instance, in load order.
        if (null != reportSDK) {
            for (int i = 0; i < reportSDK.size(); i++) {
                reportSDK.get(i).onSaveInstanceStateReport(outState);
            }
        }
    }

    /**
     * 生命周期 onStop
     */
    public void onStopReport(Activity activity) {
        if (null != reportSDK) {
            for (int i = 0; i < reportSDK.size(); i++) {
                reportSDK.get(i).onStopReport(activity);
            }
        }

    }


    /**
     * 重新设置LogUrl
     */
    public void reSetUrl() {
        if (null != reportSDK) {
            for (int i = 0; i < reportSDK.size(); i++) {
                // Each adapter's retSetUrl is called in load order.
                reportSDK.get(i).retSetUrl();
            }
        }
    }

    /**
     * 注册报错数据上报
     */
    public void onRegisterErrorReport(int type, String error, String... gameinfo) {
        if (null != reportSDK) {
            for (int i = 0; i < reportSDK.size(); i++) {
                // The gameinfo varargs arrive as an array and are handed on as that array.
                reportSDK.get(i).onRegisterErrorReport(type, error, gameinfo);
            }
        }
    }

    /**
     * 注册成功后上报数据
     */
    public void onRegisterSuccReport(Activity activity, String... flag) {
        if (null != reportSDK) {
            for (int i = 0; i < reportSDK.size(); i++) {
                reportSDK.get(i).onRegisterReport(activity, flag);
            }
        } else {
            Log.e("reportSDK is null");
        }
    }

    public void onReportInterval(String key, Object... values) {
        // Like setData, this loop needs adapters to have been loaded first, because reportSDK is
        // not checked for null.
        for (LogReportAdapter report : reportSDK) {
            report.onReportInterval(key, values);
        }
    }

    public void onReportRightNow(String key, Object... values) {
        // Same precondition as onReportInterval; the key and values go to each adapter's
        // immediate-report method.
        for (LogReportAdapter report : reportSDK) {
            report.onReportRightNow(key, values);
        }
    }

    /**
     * 登出数据上报
     */
    public void onLogoutReport() {
        if (null != reportSDK) {
            for (int i = 0; i < reportSDK.size(); i++) {
                reportSDK.get(i).onLogoutReport();
            }
        }
    }

    public void submitExtendData(Activity activity, UserExtraData extraData) {
        if (null != reportSDK) {
            for (int i = 0; i < reportSDK.size(); i++) {
                reportSDK.get(i).submitExtendData(activity, extraData);
            }
        }

    }

    /**
     * 支付错误上报
     */
    public void doPayErrorReport(String error, String urlbase, String urlParam) {
        // Same request shape as onLoginErrorReport, differing only in the "type" field set to
        // PAYERRORDATACODE.
        HttpUtils.getInstance().postBASE_URL()
                .addParams("msg", error)
                .addParams("url", urlbase + "?" + urlParam)
                .addParams("type", PAYERRORDATACODE)
                .addParams("error_time", System.currentTimeMillis() + "").build().execute();

    }




    /**
     * 接口错误上报，错误日志接口本身的请求不上报
     *
     * @param url String 出错的请求地址
     * @param doAction String 出错的操作
     * @param errorMsg String 返回的内容
     */
    public void errorReport(String url, String doAction, String errorMsg){

        // Failures of the error-log request itself are not reported, so a failing error-log call
        // cannot trigger an endless chain of reports about itself.
        if (url.equals(BaseService.getURL_ERRORLOG())) {
            return;
        }

        // Both fields fall back to empty strings when there is no user or the user's value is
        // empty.
        String uid = "";
        String uname = "";

        if (SDK.getInstance().getUser() != null) {
            if(!TextUtils.isEmpty(SDK.getInstance().getUser().getUsername())){
                uname = SDK.getInstance().getUser().getUsername();
            }
            if(!TextUtils.isEmpty(SDK.getInstance().getUser().getUserID())){
                uid = SDK.getInstance().getUser().getUserID();
            }
        }

        // Goes to the error-log endpoint, not the base URL used by the login and payment error
        // posts.
        HttpUtils.getInstance().postERRORLOG_URL()
                .addParams("url", url)
                .addParams("content", errorMsg)
                .addParams("control", doAction)
                .addParams("uname", uname)
                .addParams("uid", uid)
                .build()
                .execute(new Callback<HttpBaseResult>(HttpBaseResult.class) {
            @Override
            protected void onError(int code, String msg, String rawData) {

            }

            @Override
            protected void onNext(HttpBaseResult data) {
                // Logs the errorMsg originally passed in, not the server's reply.
                Log.e("错误上报成功:\n" + "do = " + doAction + "\n" + "url : " + url + "\n" + "返回的json ：" + errorMsg);
            }
        });
    }

    /**
    * 下单时上报
    *
    * @param params PayParams
    */
    public void getOrderReport(PayParams params) {
        if (null != reportSDK) {
            for (int i = 0; i < reportSDK.size(); i++) {
                // Called once per adapter in load order, and does nothing before initialisation.
                reportSDK.get(i).onGetOrderReport(params);
            }
        }
    }
}
