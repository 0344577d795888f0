/*
 * Holds everything one request needs and turns it into a RequestCall carrying itself and the HTTP
 * method. It is filled either from loose arguments, as on the GET path, or from a ParamsBus. Only
 * the ParamsBus constructor also copies the activity, encryption state, request id, dialog text,
 * crash-callback flag and connect type. setMethod must run before build, since method is otherwise
 * 0.
 */
package com.fendatro.sdk.net.http;

import android.app.Activity;

import com.fendatro.sdk.Okhttp.HttpActionParams;
import com.fendatro.sdk.net.http.utils.Exceptions;
import com.fendatro.sdk.net.utilss.AES;

import java.util.Map;

public class HttpRequest {
    protected Activity mActivity;
    protected String url;
    protected Object tag;
    /**
     * Set only from a ParamsBus; Callback.onAfter decrypts the reply when this is non-null and
     * reports success.
     */
    protected AES.EncryptBus encryptBus;//是否加密
    protected Map<String, String> params; //请求参数
    protected int method;
    protected String requestId;
    protected Map<String, String> headers;
    /**
     * Parameter string already built by the builder: key=value pairs joined by '&', or
     * special_info=... when encrypted.
     */
    protected String mParameters;
    protected boolean isCrashCallback;//是否回调
    protected boolean isShowProDia = false;//是否加载dia
    protected String diaMsg;//对话框显示信息
    /**
     * Default connect type; the ParamsBus constructor overwrites it with the bus value, even a
     * null one.
     */
    protected String connectType = HttpActionParams.standardClient;
    protected ParamsBus paramsBus;

    protected HttpRequest(String url, Object tag,
                          Map<String, String> params,String mParameters,
                          Map<String, String> headers) {
        this.url = url;
        this.tag = tag;
        this.params = params;
        this.headers = headers;
        this.mParameters = mParameters;
        if (paramsBus != null) {
            isShowProDia = paramsBus.isShowprogressDia();
        }
        // A null url is handed to Exceptions.illegalArgument after the fields are already set.
        if (url == null) {
            Exceptions.illegalArgument("url can not be null.");
        }
    }

    public HttpRequest(String url, Object tag, Map<String, String> params, String mParameters, Map<String, String> headers, boolean isShowPro) {
        this.url = url;
        this.tag = tag;
        this.params = params;
        this.headers = headers;
        this.mParameters = mParameters;
        this.isShowProDia = isShowPro;
        if (url == null) {
            Exceptions.illegalArgument("url can not be null.");
        }
    }

    protected HttpRequest(String url, Object tag,
                          Map<String, String> params,
                          Map<String, String> headers) {
        this.url = url;
        this.tag = tag;
        this.params = params;
        this.headers = headers;
        if (url == null) {
            Exceptions.illegalArgument("url can not be null.");
        }
    }

    /**
     * Every field is copied out of the bus here, so the bus must be fully filled before this runs,
     * as PostFormBuilder.build does.
     */
    protected HttpRequest(ParamsBus paramsBus) {
        this.paramsBus = paramsBus;
        this.mActivity = paramsBus.getmActivity();
        this.url = paramsBus.getUrl();
        this.tag = paramsBus.getTag();
        this.encryptBus = paramsBus.getEncryptBus();
        this.params = paramsBus.getParams();
        this.requestId = paramsBus.getRequestId();
        this.headers = paramsBus.getHeaders();
        this.mParameters = paramsBus.getmParameters();
        this.isShowProDia = paramsBus.isShowprogressDia();
        this.diaMsg = paramsBus.getDiaMsg();
        this.isCrashCallback = paramsBus.isCrashCallback();
        this.connectType = paramsBus.getConnectType();
        if (paramsBus.getUrl() == null) {
            Exceptions.illegalArgument("url can not be null.");
        }
    }

    public RequestCall build() {
        return new RequestCall(this,method);
    }

    public HttpRequest setMethod(int method) {
        this.method = method;
        return this;
    }
}
