/*
 * Abstract fluent builder: each setter returns the builder so calls can chain, and build turns the
 * collected url, params, headers and flags into a RequestCall. The fields are protected so
 * subclasses fill them directly.
 */
package com.fendatro.sdk.net.http;

import android.app.Activity;

import com.fendatro.sdk.Okhttp.HttpActionParams;

import java.util.Map;

/**
 * 请求构建基类，链式调用中 addDo/isShowprogressDia 之后仍可 addParams
 */
public abstract class HttpRequestBuilder {
    protected String url;
    protected Object tag;
    protected Map<String, String> headers;
    protected Map<String, String> params;
    protected Activity mActivity;
    protected boolean isShowprogressDia;
    protected String diaMsg;
    protected boolean isCrashCallback;
    protected boolean isEncrypt;
    protected String requestId;
    /**
     * Starts as the standard client type from HttpActionParams unless a subclass changes it before
     * build.
     */
    protected String connectType = HttpActionParams.standardClient;

    public abstract HttpRequestBuilder url(String url);

    public abstract HttpRequestBuilder tag(Object tag);

    public abstract HttpRequestBuilder params(Map<String, String> params);

    public abstract HttpRequestBuilder addParams(String key, String val);

    public abstract HttpRequestBuilder addMapParams(Map<String, String> params);

    public abstract HttpRequestBuilder addHeader(String key, String val);

    public abstract HttpRequestBuilder headers(Map<String, String> headers);

    /**
     * Adds the do parameter while keeping the chain open for more parameters.
     */
    public abstract HttpRequestBuilder addDo(String doParam);

    /**
     * Takes an Activity because the loading dialog is shown on it; the three-argument form also
     * carries the dialog text.
     */
    public abstract HttpRequestBuilder isShowprogressDia(Activity c, boolean isShowDia);

    public abstract HttpRequestBuilder isShowprogressDia(Activity c, boolean isShowDia, String diaMsg);

    public abstract RequestCall build();
}
