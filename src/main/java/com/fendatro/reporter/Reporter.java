/*
 * Static entry point for the reporting SDK. init hands the settings to TaskMaker, and the event
 * and lifecycle methods forward to TaskUser, which posts messages to the ThreadWorker. A single
 * shared IGameParam holds the common report fields. The setters add keys to its map, and each
 * report call passes it along for TaskUser to copy.
 */
package com.fendatro.reporter;

import android.content.Context;

import com.fendatro.reporter.observer.IReportObserver;
import com.fendatro.reporter.util.BusObserver;
import com.fendatro.reporter.util.UrlConfig;

import org.json.JSONObject;

/**
 * 上报SDK对外接口
 * reportRightNow用于少量事件实时监控，立即上报
 * reportInterval用于大量事件埋点，聚合后间歇上报
 */

public class Reporter {
    private static DeviceUtil deviceParam;

    /**
     * Volatile so a value stored on one thread is seen by reporting calls on other threads; stays
     * null until setGameParam gets a non-null argument.
     */
    private static volatile IGameParam gameParam;
    private static BusObserver busObserver = new BusObserver();

    /**
     * 添加上报过程的观察者
     *
     * @param observer
     */
    public static void addBusObserver(IReportObserver observer) {
        busObserver.add(observer);
    }

    public static BusObserver getBusObserver() {
        return busObserver;
    }

    public static IGameParam getGameParam() {
        return gameParam;
    }

    /**
     * 初始化SDK
     *
     * @param application
     * @param reportAssemble
     * @param callback
     */
    public static void init(Context application, ReportAssemble reportAssemble, TaskMaker.InitCallback callback) {
        // Must come first: TaskUser and reSetUrl read the worker and ReportAssemble that
        // TaskMaker.check stores.
        TaskMaker.getInstance().check(application, reportAssemble, callback);
    }

    public static void onLine() {
        TaskUser.getInstance().onLine(gameParam);
    }

    /**
     * 开启或关闭心跳上报
     *
     * @param enable
     */
    public static void enableHeartBeat(boolean enable) {
        TaskUser.getInstance().enable(enable);
    }


    public static void onAppInfo() {
        TaskUser.getInstance().onAppInfo();
    }

    public static void customMsgOnline() {
        TaskUser.getInstance().customMsgOnline(gameParam);
    }


    public static void offLine() {
        TaskUser.getInstance().offLine();
    }

    public static void offCustomMsgLine() {
        TaskUser.getInstance().offCustomMsgLine();
    }

    /**
     * 设置GameParam 属性
     *
     * @param _gameParam
     */
    public static void setGameParam(IGameParam _gameParam) {
        if (gameParam == null && _gameParam != null) {
            // The first non-null argument is kept as the object itself. Later calls merge its map
            // into the stored one with putAll, so matching keys are overwritten and other existing
            // keys stay. A null argument, or a null map on either side, changes nothing.
            gameParam = _gameParam;
        } else if (gameParam != null && gameParam.getGameParams() != null && _gameParam != null && _gameParam.getGameParams() != null) {
            //将新的值设置进去，不清空
            gameParam.getGameParams().putAll(_gameParam.getGameParams());
        }
    }

    /**
     * 登录成功后，更新user_id user_name
     *
     * @param user_id
     * @param user_name
     */
    public static void setUserUniqueId(String user_id, String user_name) {
        // Before setGameParam succeeds, this and the following setters drop the value silently.
        if (Reporter.gameParam != null && Reporter.gameParam.getGameParams() != null) {
            Reporter.gameParam.getGameParams().put("user_id", user_id);
            Reporter.gameParam.getGameParams().put("user_name", user_name);
        }
    }

    /**
     * @param oaid
     */
    public static void setOaid(String oaid) {
        if (gameParam != null && gameParam.getGameParams() != null) {
            gameParam.getGameParams().put("oaid", oaid);
        }
    }

    public static void setFcm(String fcmToken) {
        if (gameParam != null && gameParam.getGameParams() != null) {
            gameParam.getGameParams().put("fcm", fcmToken);
        }
    }

    /**
     * 实时上报事件信息
     *
     * @param clickId
     * @param objects
     */
    public static void reportRightNow(String clickId, Object... objects) {
        JSONObject jsonObject = null;
        if (objects != null && objects.length != 0) {
            // Only the first extra argument is used, and it must be a JSONObject or the cast
            // throws ClassCastException.
            jsonObject = (JSONObject) objects[0];
        }
        // With a null gameParam, TaskUser logs an error and sends nothing.
        TaskUser.getInstance().reportRightNow(gameParam, clickId, jsonObject);
    }

    /**
     * 事件信息 间歇上报
     *
     * @param clickId
     * @param objects
     */
    public static void reportInterval(String clickId, Object... objects) {
        JSONObject jsonObject = null;
        if (objects != null && objects.length != 0) {
            jsonObject = (JSONObject) objects[0];
        }
        TaskUser.getInstance().reportInterval(gameParam, clickId, jsonObject);
    }

    /**
     * 重定向url
     *
     * @param url_config
     */
    public static void reSetUrl(UrlConfig url_config) {
        // Throws NullPointerException before init, since TaskMaker holds no ReportAssemble until
        // check runs.
        TaskMaker.getInstance().getReportAssemble().reSetUrlConfig(url_config);
    }
}
