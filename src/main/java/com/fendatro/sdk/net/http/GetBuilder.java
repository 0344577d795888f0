/*
 * Builds a GET request. The first addParams or addDo call fills an identity map with signed common
 * app and device fields, and later calls add to it. build joins the map into a key=value&...
 * string and hands url, tag, params, that string and headers to GetRequest with the GET method.
 * params(...) replaces the whole map: called after addParams it drops the common fields, called
 * first it means they are never created.
 */
package com.fendatro.sdk.net.http;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.fendatro.sdk.BuildConfig;
import com.fendatro.sdk.Okhttp.HttpActionParams;
import com.fendatro.sdk.net.status.BaseInfo;
import com.fendatro.sdk.net.utilss.MD5;
import com.fendatro.sdk.utils.CommonUtils;
import com.fendatro.sdk.utils.SystemUtil;

import java.util.IdentityHashMap;
import java.util.Map;

public class GetBuilder extends HttpRequestBuilder {

    public GetBuilder() {

    }

    public GetBuilder(String url) {
        this.url = url;
    }

    /**
     * Joins entries in map iteration order, e.g. {a=1, b=2} gives "a=1&b=2". Values are appended
     * as given and the trailing '&' is cut, so an empty or null map gives "".
     */
    private String appendParams(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        if (params != null && !params.isEmpty()) {
            for (String key : params.keySet()) {
                sb.append(key).append("=").append(params.get(key)).append("&");
            }
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    /**
     * 请求参数都是String类型
     */
    public GetBuilder addParams(String key, String val) {
        if (this.params == null) {
            initParams();
        }
        // Empty keys or values are dropped instead of being sent blank.
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(val)) {
            params.put(key, val);
        }
        return this;
    }

    public HttpRequestBuilder addParmas(Map<String, String> params) {
        return null;
    }

    /**
     * sign is the MD5 of the app key followed by the current Unix time in seconds, the same value
     * sent as time. The map is an IdentityHashMap, so keys match by reference. The string literals
     * used here and in addDo are interned and replace each other, while an equal key built at
     * runtime would become a second entry.
     */
    private void initParams() {
        Context mContext = BaseInfo.gContext;
        String appId = BaseInfo.gAppId;
        long time = System.currentTimeMillis() / 1000;
        String sign = MD5.getMD5String(BaseInfo.gAppKey
                + time);
        params = new IdentityHashMap<>();
        params.put("time", "" + time);
        params.put("sign", sign);
        params.put("os", "android");
        params.put("appid", appId);
        params.put("agent_id", CommonUtils.getAgentId(mContext));
        params.put("site_id", CommonUtils.getSiteId(mContext));
        params.put("sdk_version", BuildConfig.VERSION_NAME);
        params.put("devicebrand", SystemUtil.getDeviceBrand());
        params.put("model", SystemUtil.getSystemModel());
        params.put("system_version", SystemUtil.getSystemVersion());
        params.put("mnos", "" + SystemUtil.getNetwordType(mContext));
        params.put("mtype", BaseInfo.gChannelId);
        params.put("uuid", CommonUtils.getDeviceParams(mContext));
        params.put("app_version", CommonUtils.getVersion(mContext));
        // Carries the session id that Callback stores from the last successful reply.
        params.put("phpsessid", BaseInfo.tempPhpsessid);
    }

    @Override
    public HttpRequestBuilder addDo(String doParam) {
        if (this.params == null) {
            initParams();
        }
        params.put("do", doParam);
        return this;
    }

    @Override
    public RequestCall build() {
        String mParameters = "";
        if (params != null) {
            mParameters = appendParams(params);
        }
        // GET parameters travel as mParameters, which stays "" when no parameter call was made.
        return new GetRequest(url, tag, params,mParameters, headers).setMethod(HttpActionParams.GetMethod).build();
    }

    @Override
    public GetBuilder url(String url) {
        this.url = url;
        return this;
    }

    @Override
    public GetBuilder tag(Object tag) {
        this.tag = tag;
        return this;
    }

    @Override
    public GetBuilder params(Map<String, String> params) {
        this.params = params;
        return this;
    }

    @Override
    public GetBuilder addHeader(String key, String val) {
        if (this.headers == null) {
            headers = new IdentityHashMap<>();
        }
        headers.put(key, val);
        return this;
    }

    @Override
    public GetBuilder headers(Map<String, String> headers) {
        this.headers = headers;
        return this;
    }

    @Override
    public HttpRequestBuilder addMapParams(Map<String, String> params) {
        return null;
    }

    @Override
    public HttpRequestBuilder isShowprogressDia(Activity c, boolean isShowDia) {
        this.mActivity = c;
        this.isShowprogressDia = isShowDia;
        return this;
    }

    @Override
    public HttpRequestBuilder isShowprogressDia(Activity c, boolean isShowDia, String diaMsg) {
        this.mActivity = c;
        this.isShowprogressDia = isShowDia;
        this.diaMsg = diaMsg;
        return this;
    }
}
