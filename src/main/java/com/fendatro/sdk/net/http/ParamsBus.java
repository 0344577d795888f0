/*
 * Mutable carrier that PostFormBuilder.build fills field by field. It then passes the bus to
 * ASEUtil.ASEencrypt and to PostFormRequest, whose HttpRequest constructor copies every value out
 * of it. Getters return exactly what the setters stored; unset fields stay null or false.
 */
package com.fendatro.sdk.net.http;

import android.app.Activity;

import com.fendatro.sdk.net.utilss.AES;

import java.util.Map;

public class ParamsBus {
    private Activity mActivity;
    private String url;
    private Object tag;
    /**
     * Not set by PostFormBuilder itself; the value present when HttpRequest reads it decides
     * whether Callback decrypts the reply.
     */
    private AES.EncryptBus encryptBus;//是否加密
    private Map<String, String> params; //请求参数
    private String requestId;
    private Map<String, String> headers;
    /**
     * Final body string, either plain key=value pairs or "special_info=" plus the encrypted JSON,
     * set last in build after encryption.
     */
    private String mParameters;//url后面拼接参数
    private boolean isCrashCallback;//是否回调
    private boolean isShowprogressDia = false;//是否加载dia
    /**
     * Dialog text; PostFormBuilder always sets it, falling back to its own default loading
     * message.
     */
    private String diaMsg;//对话框显示信息
    /**
     * Copied into HttpRequest.connectType, replacing that field's default even when null.
     */
    private String connectType;

    public String getConnectType() {
        return connectType;
    }

    public void setConnectType(String connectType) {
        this.connectType = connectType;
    }

    public boolean isCrashCallback() {
        return isCrashCallback;
    }

    public void setIsCrashCallback(boolean isCrashCallback) {
        this.isCrashCallback = isCrashCallback;
    }

    public AES.EncryptBus getEncryptBus() {
        return encryptBus;
    }

    public void setEncryptBus(AES.EncryptBus encryptBus) {
        this.encryptBus = encryptBus;
    }

    public Activity getmActivity() {
        return mActivity;
    }

    public void setmActivity(Activity mActivity) {
        this.mActivity = mActivity;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public String getmParameters() {
        return mParameters;
    }

    public void setmParameters(String mParameters) {
        this.mParameters = mParameters;
    }

    public boolean isShowprogressDia() {
        return isShowprogressDia;
    }

    public void setShowprogressDia(boolean showprogressDia) {
        isShowprogressDia = showprogressDia;
    }

    public String getDiaMsg() {
        return diaMsg;
    }

    public void setDiaMsg(String diaMsg) {
        this.diaMsg = diaMsg;
    }
}
