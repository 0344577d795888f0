/*
 * Connects the generic log report interface to the Reporter heartbeat library. initLogReport must
 * run first: it starts Logger and Reporter with four endpoint URLs. onCreateReport then registers
 * GameParam and the OAID, and forwards library callbacks to the observer stored by
 * setDataCallback. setData adjusts intervals and feature switches on the shared ReportAssemble
 * from a map of values. Login and logout reports start and stop the online heartbeats, and the
 * isLogin flag makes the two calls alternate.
 */
package com.fendatro.logreport.heartbeat;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.fendatro.PayParams;
import com.fendatro.basecommonlibrary.model.HeartCallbackWraper;
import com.fendatro.logreport.IReportObserver;
import com.fendatro.logreport.LogReportAdapter;
import com.fendatro.reporter.ReportAssemble;
import com.fendatro.reporter.Reporter;
import com.fendatro.reporter.TaskMaker;
import com.fendatro.reporter.util.Logger;
import com.fendatro.reporter.util.UrlConfig;
import com.fendatro.sdk.log.Log;
import com.fendatro.sdk.model.LoginReturn;
import com.fendatro.sdk.net.service.BaseService;
import com.fendatro.sdk.net.status.BaseInfo;

import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Function 自建游戏上报信息
 */
public class LogReportSDK extends LogReportAdapter {
    /**
     * True from an accepted onLoginReport until the next accepted onLogoutReport.
     */
    private boolean isLogin;
    /**
     * Receives copies of callback data; it is set by setDataCallback and read in onDataArrived.
     */
    IReportObserver iReportObserver;

    @Override
    public void initLogReport(Context context) {
        // The context is cast to Application, so callers must pass the application context, not an
        // Activity.
        Logger.init((Application) context);
        Logger.i("Reporter init begin");
        // retSetUrl builds the same four URL arguments, so both places must change together when
        // endpoints change.
        Reporter.init(context,
                new ReportAssemble.Builder()
                        .setDebug(true)
                        .skipMemoryCache(true)
                        .setUrlConfig(UrlConfig.createUriConfig(
                                "",
                                BaseService.COMMON_DOMAIN_BDLOGS + "/sdk/heart",
                                BaseService.COMMON_DOMAIN_FACE + "/api/index.php?c=Custom&a=getCustomData",
                                BaseService.COMMON_DOMAIN_BDLOGS + "/sdk/up_log/info"))
                        .build(),
                new TaskMaker.InitCallback() {
                    // Only success is handled here; no failure branch is provided.
                    @Override
                    public void onSuccess() {
                        Logger.i("Reporter init success");
                    }

                });
        Logger.i("Reporter init end");
    }

    @Override
    public void setData(Map<String, Object> data) {
        // A null map changes nothing, and a missing key leaves its setting as it was.
        if (data == null) {
            return;
        }

        if (data.get("heart_time") != null) { // 设置心跳间隔时间
            // The value must be a boxed Integer for this cast. It is given in seconds, so 30
            // becomes 30000 ms; zero keeps the current session time.
            int heartTime = (int) data.get("heart_time");
            if (heartTime != 0) {
                TaskMaker.getInstance().getReportAssemble().setSessionTime(TimeUnit.SECONDS.toMillis(heartTime));
            }
        }


        if (data.get("use_heart") != null) { // 设置是否开启心跳
            // Only 1 and 0 change this switch, and other integers leave it alone. The two switches
            // below turn their feature off for any value other than 1.
            int useHeartBeat = (int) data.get("use_heart");
            if (useHeartBeat == 1) {
                TaskMaker.getInstance().getReportAssemble().setUseheart(true);
            } else if (useHeartBeat == 0) {
                TaskMaker.getInstance().getReportAssemble().setUseheart(false);
            }
        }

        if (data.get("heart_message_status") != null) { // 设置是否开启消息中心
            int useMessage = (int) data.get("heart_message_status");
            if (useMessage == 1) {
                TaskMaker.getInstance().getReportAssemble().setUseMsg(true);
            } else {
                TaskMaker.getInstance().getReportAssemble().setUseMsg(false);
            }
        }

        if (data.get("heart_custom_status") != null) { // 客服
            int useCustomer = (int) data.get("heart_custom_status");
            if (useCustomer == 1) {
                TaskMaker.getInstance().getReportAssemble().setUseCustom(true);
            } else {
                TaskMaker.getInstance().getReportAssemble().setUseCustom(false);
            }
        }
        if (data.get("customMsg_heart_time") != null) { // 设置消息中心定时心跳间隔时间
            // This key needs a boxed Long, not an Integer. Seconds are converted to milliseconds
            // with no zero check, e.g. 60 becomes 60000.
            long intervalTime = (long) data.get("customMsg_heart_time");
            TaskMaker.getInstance().getReportAssemble().setCustomerAndMsgCenterTime(TimeUnit.SECONDS.toMillis(intervalTime));
        }
        if (data.get("appsInfo_time") != null) { // appinfo 修改间隔
            // Applied only when positive, and passed without the seconds-to-milliseconds
            // conversion used by the other intervals.
            long intervalTime = (long) data.get("appsInfo_time");
            if (intervalTime > 0) {
                TaskMaker.getInstance().getReportAssemble().setAppsInfoInternalTime(intervalTime);
            }
        }
    }

    @Override
    public void setDataCallback(IReportObserver iReportObserver) {
       // Must be set before callback data arrives, because onDataArrived calls it directly.
       this.iReportObserver = iReportObserver;
    }

    @Override
    public void setDataObeject(Object details) {

    }

    /**
     * 重新设置url
     */
    @Override
    public void retSetUrl() {
        // Rebuilds the endpoint config from initLogReport using the current BaseService domain
        // values.
        Reporter.reSetUrl(UrlConfig.createUriConfig(
                "",
                BaseService.COMMON_DOMAIN_BDLOGS + "/sdk/heart",
                BaseService.COMMON_DOMAIN_FACE + "/api/index.php?c=Custom&a=getCustomData",
                BaseService.COMMON_DOMAIN_BDLOGS + "/sdk/up_log/info"));
    }


    @Override
    public void onCreateReport(Context context) {
        //设置静态参数
        Reporter.setGameParam(new GameParam());

        // The OAID is read from BaseInfo at this moment, so it must be known before onCreateReport
        // runs.
        Reporter.setOaid(BaseInfo.gOAId);

        //注册获取回调的观察者
        Reporter.addBusObserver(new com.fendatro.reporter.observer.IReportObserver() {
            @Override
            public void onDataArrived(HeartCallbackWraper heartCallbackWraper) {
                Log.i("onDataArrived result is " + heartCallbackWraper.getData());
                // The data, thread name and type go into a new wrapper, so the observer gets a
                // separate object, not the instance passed in by the library.
                HeartCallbackWraper copy = new HeartCallbackWraper();
                copy.setData(heartCallbackWraper.getData());
                copy.setThreadName(heartCallbackWraper.getThreadName());
                copy.setType(heartCallbackWraper.getType());
                iReportObserver.onDataBack(copy);
            }
        });

    }

    @Override
    public void onGetOrderReport(PayParams params) {

    }

    @Override
    public void onLoginReport(LoginReturn cpLoginReport) {
        Logger.i("onLoginReport");
        if (isLogin) {//判断登录登出是否是成对出现,不是成对出现,会有异常日志输出
            // A second login without a logout in between only logs the exception text and returns
            // without calling Reporter.
            Logger.i(new Exception("has already invoke onLoginReport,can't do it again").toString());
            return;
        }
        isLogin = true;
        // The fcm value is set only when that info block is present, and the login value is turned
        // into text by concatenation.
        if (cpLoginReport.getInfo().getYs_wz_0001() != null)
            Reporter.setFcm("" + cpLoginReport.getInfo().getYs_wz_0001().getLogin());
        // User ID and name are set before the online calls below.
        Reporter.setUserUniqueId(cpLoginReport.getInfo().getUid(), cpLoginReport.getInfo().getUname());
        /**
         * 上线的心跳上报
         */
        Reporter.onLine();
        Reporter.customMsgOnline();

        // App info is reported once for each accepted login, after both online calls.
        Reporter.onAppInfo();

    }

    @Override
    public void onLogoutReport() {
        // Matches the login guard: a logout with no login before it only logs.
        if (!isLogin) {
            Logger.i(new Exception("has already invoke onLogoutReport,can't do it again").toString());
            return;
        }
        isLogin = false;
        // Stops the two online reports started in onLoginReport.
        Reporter.offLine();
        Reporter.offCustomMsgLine();
    }

    @Override
    public void onPayReport(PayParams params, String msg, boolean payRet) {
        //默认不需渠道上报

    }

    /**
     * Registration errors are not passed on to Reporter.
     */
    @Override
    public void onRegisterErrorReport(int status, String msg, String... arg) {

    }

    @Override
    public void onRegisterReport(Activity activity, String... arg) {

    }

    @Override
    public void onReportInterval(String key, Object... val) {
        // The key and varargs array go to Reporter unchanged; onReportRightNow below uses
        // Reporter.reportRightNow instead.
        Reporter.reportInterval(key, val);
    }

    @Override
    public void onReportRightNow(String key, Object... val) {
        Reporter.reportRightNow(key, val);
    }

    /**
     * Resume events are not passed on to Reporter.
     */
    @Override
    public void onResumeReport(Activity activity) {

    }


}
