/*
 * Turns the raw reply text of a request into calls on a subclass. onAfter(json, url, requestObj)
 * decrypts the body when needed and parses it into the mType bean. It then routes it to onNext
 * when ret is 1, or to onError, onErrorData and onErrorJavaBean otherwise, reporting each failed
 * case through LogReportUtils. onFailure also ends in onError, so transport and server errors meet
 * in one handler.
 */
package com.fendatro.sdk.net.http;

import android.text.TextUtils;

import com.fendatro.logreport.LogReportUtils;
import com.fendatro.sdk.log.Log;
import com.fendatro.sdk.model.BaseData;
import com.fendatro.sdk.model.UserInfo;
import com.fendatro.sdk.net.status.BaseInfo;
import com.fendatro.sdk.utils.JsonUtils;
import com.fendatro.sdk.widget.LoadingDialog;

import java.lang.reflect.Type;

/**
 * 下载回来的处理
 *
 * @param <T>
 */
public abstract class Callback<T extends BaseData> {
    /**
     * Target type for JsonUtils.fromJson; it must describe T, because the parsed object is cast to
     * T without a check.
     */
    protected Type mType;

    public Callback(Type type) {
        mType = type;
    }

    public Type getmType() {
        return mType;
    }

    protected abstract void onNext(T t);

    protected abstract void onError(int code, String msg, String phpsessid);

    public void onErrorData(int ret, String msg, String requestUrl, String requestParams) {
    }

    protected void onErrorJavaBean(T t) {
    }

    public void inProgress(float progress) {

    }

    public void onFailure(int status, String msg, String phpsessid) {
        onError(status, msg, phpsessid);
    }

    public void onAfter(String json) {

    }

    /**
     * Decision order: a body with a non-empty "ret" is parsed. One without ret but with "msg"
     * gives code 10010 with that msg; anything else, null included, gives 10011. An exception
     * while parsing or handling in the ret branch gives 10000. E.g. {"ret":0,"msg":"x"} calls
     * onError(0,"x","") and then onErrorData and onErrorJavaBean.
     */
    public void onAfter(String json, String url, HttpRequest requestObj) {

        // For an encrypted request whose encryptBus reports success, the real body is the
        // decrypted user_info field; if the text does not parse to a UserInfo it is kept as
        // received.
        if(requestObj.encryptBus!=null && requestObj.encryptBus.isSuccess()){
            final UserInfo userInfo = JsonUtils.fromJson(json, UserInfo.class);
            Log.i("userInfo = "+(userInfo == null ? null : userInfo.getUser_info()));
            json = userInfo == null ? json : ASEUtil.deEncrypt(userInfo.getUser_info());
            Log.i("url = "+url);
            Log.i("do = "+requestObj.params.get("do"));
            Log.i("json1 = "+json);
        }
        if (json != null && !TextUtils.isEmpty(JsonUtils.getValue(json, "ret"))) {
            try {
                BaseData baseBean = JsonUtils.fromJson(json, mType);
                LoadingDialog.cancelDialogForLoading();
                if (baseBean.getRet() == 1) {
                    //成功
                    if (!TextUtils.isEmpty(baseBean.getSessionid())) {
                        // A non-empty session id from a successful reply is stored globally; both
                        // builders send it as phpsessid on later requests.
                        BaseInfo.tempPhpsessid = baseBean.getSessionid();
                    }
                    onNext((T) baseBean);
                } else {
                    //异常请求记录
                    LogReportUtils.getDefault().errorReport(url, requestObj.params.get("do"), json);
                    onError(baseBean.getRet(), baseBean.getMsg(), "");
                    onErrorData(baseBean.getRet(), baseBean.getMsg(), url, requestObj.mParameters);
                    onErrorJavaBean((T) baseBean);
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogReportUtils.getDefault().errorReport(url, requestObj.params.get("do"), json + "10000");
                onError(10000, "请求数据失败:" + requestObj.params.get("do"), "");
                onErrorData(10000, "请求数据失败:" + requestObj.params.get("do"), url, requestObj.mParameters);
            }
        } else if (json != null && !TextUtils.isEmpty(JsonUtils.getValue(json, "msg"))) {
            LogReportUtils.getDefault().errorReport(url, requestObj.params.get("do"), json + "10010");
            onError(10010, JsonUtils.getValue(json, "msg"), "");
        } else {
            LogReportUtils.getDefault().errorReport(url, requestObj.params.get("do"), json + "10011");
            onError(10011, "请求数据失败:" + requestObj.params.get("do"), "");
        }
    }
}
