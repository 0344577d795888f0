package com.fendatro.reporter;

import com.fendatro.reporter.constant.ReporterConstant;
import com.fendatro.reporter.util.Logger;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 上报任务分发
 */
public class TaskUser {
    private static TaskUser instance;

    /**
     * Every method assumes TaskMaker is initialized. Otherwise getThreadWork() returns null and
     * the call throws NullPointerException.
     */
    public static TaskUser getInstance() {
        if (instance == null) {
            instance = new TaskUser();
        }
        return instance;
    }


    /*上线*/
    public void onLine(IGameParam iGameParam) {
        if (iGameParam == null || iGameParam.getGameParams() == null) {
            Logger.e("GameParams are null");
            return;
        }
        // Sends a shallow copy so that later changes to the shared map do not alter the queued
        // message.
        HashMap hashMap = (HashMap) iGameParam.getGameParams().clone();
        TaskMaker.getInstance().getThreadWork().deliverMessage(260, hashMap);

    }

    public void enable(boolean needHeart) {
        TaskMaker.getInstance().getThreadWork().enable(needHeart);
    }

    /*客服消息上线*/
    public void customMsgOnline(IGameParam iGameParam) {
        if (iGameParam == null || iGameParam.getGameParams() == null) {
            Logger.e("GameParams are null");
            return;
        }
        HashMap hashMap = (HashMap) iGameParam.getGameParams().clone();
        TaskMaker.getInstance().getThreadWork().deliverMessage(263, hashMap);

    }

    /*登录后延迟上报应用信息*/
    public void onAppInfo() {
        // The message is delayed by getAppsInfoAfterLoginTime, which is 200 000 ms by default.
        TaskMaker.getInstance().getThreadWork().deliverMessageDelay(265, null, TaskMaker.getInstance().getReportAssemble().getAppsInfoAfterLoginTime());
    }

    /*下线*/
    public void offLine() {
        TaskMaker.getInstance().getThreadWork().deliverMessage(261, null);
    }

    public void offCustomMsgLine() {
        ReporterConstant.isCurrentLifeFirstMax_id = true;
        TaskMaker.getInstance().getThreadWork().deliverMessage(264, null);
    }

    /*间隔上报接口*/
    public void report_interval(IGameParam iGameParam) {
        if (iGameParam == null || iGameParam.getGameParams() == null) {
            Logger.e("GameParams are null");
            return;
        }
        HashMap hashMap = (HashMap) iGameParam.getGameParams().clone();
        TaskMaker.getInstance().getThreadWork().deliverMessage(257, hashMap);
    }

    public void reportRightNow(IGameParam iGameParam, String clickEvent, JSONObject jsonObject) {
        if (iGameParam == null || iGameParam.getGameParams() == null) {
            Logger.e("reportInterval , IGameParam is null");
            return;
        }
        // A copy of the shared map, so click_id, click_time and additional_parameters go with
        // this call alone and are not left in the shared map for later calls.
        HashMap<String, String> params = (HashMap<String, String>) iGameParam.getGameParams().clone();
        params.put("click_id", clickEvent);
        params.put("click_time", ReportActionParams.Value.getCurrentTime() + "");
        if (jsonObject != null) {
            params.put("additional_parameters", jsonObject.toString());
        }
        TaskMaker.getInstance().getThreadWork().deliverMessage(256, params);
    }

    public void reportInterval(IGameParam iGameParam, String clickEvent, JSONObject jsonObject) {
        if (iGameParam == null || iGameParam.getGameParams() == null) {
            Logger.e("reportInterval , IGameParam is null");
            return;
        }
        // Entries are written into a copy of the shared map as in reportRightNow, but the map is
        // delivered with message 257 instead of 256.
        HashMap<String, String> params = (HashMap<String, String>) iGameParam.getGameParams().clone();
        params.put("click_id", clickEvent);
        params.put("click_time", ReportActionParams.Value.getCurrentTime() + "");
        if (jsonObject != null) {
            params.put("additional_parameters", jsonObject.toString());
        }
        TaskMaker.getInstance().getThreadWork().deliverMessage(257, params);
    }

}
