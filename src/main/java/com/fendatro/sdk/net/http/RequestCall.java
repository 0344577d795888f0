/*
 * Sends one built HttpRequest through OkHttpManger and routes the outcome to an SDK Callback.
 * execute may show a loading dialog, picks a crash-aware or plain OkHttp callback by the request's
 * flag, then posts url, method, connect type and body. Both callback kinds funnel into deliver or
 * fail, which also cover a null SDK callback.
 */
package com.fendatro.sdk.net.http;

import com.fendatro.sdk.Okhttp.OkHttpManger;
import com.fendatro.sdk.Okhttp.StringCallBack;
import com.fendatro.sdk.Okhttp.StringCallBackCrash;
import com.fendatro.sdk.widget.LoadingDialog;

import okhttp3.Callback;

/**
 * 发出请求，结果在主线程交给 Callback
 */
public class RequestCall {
    private HttpRequest request;
    private int method;

    public RequestCall(HttpRequest request, int method) {
        this.request = request;
        this.method = method;
    }

    public void execute() {
        execute(null);
    }

    public void execute(final com.fendatro.sdk.net.http.Callback callback) {
        final HttpRequest r = request;
        if (r.isShowProDia && r.mActivity != null) {
            // Shown only when the request asks for it and has an Activity; a null message falls
            // back to the default text.
            LoadingDialog.showDialogForLoading(r.mActivity, r.diaMsg == null ? "加载中..." : r.diaMsg, true);
        }
        // 回调里的 url 去掉 request_id/trace_id，与 BaseService 的地址可直接比较
        final String url = r.url.split("[?&]request_id=")[0];
        Callback okCallback;
        if (r.isCrashCallback) {
            okCallback = new StringCallBackCrash(r.mActivity) {
                public void onResponse(String result) {
                    deliver(callback, result, url);
                }

                public void onFail(Exception error) {
                    fail(callback, error);
                }
            };
        } else {
            okCallback = new StringCallBack() {
                public void onResponse(String result) {
                    deliver(callback, result, url);
                }

                public void onFail(Exception error) {
                    fail(callback, error);
                }
            };
        }
        // A null body is sent as an empty string.
        OkHttpManger.getInstance().postAsynBackString(r.url, method, r.connectType,
                r.mParameters == null ? "" : r.mParameters, okCallback);
    }

    private void deliver(com.fendatro.sdk.net.http.Callback callback, String json, String url) {
        if (callback != null) {
            callback.onAfter(json, url, request);
        } else {
            // Without a callback the dialog is closed here; with one it is not closed in this
            // method.
            LoadingDialog.cancelDialogForLoading();
        }
    }

    private void fail(com.fendatro.sdk.net.http.Callback callback, Exception e) {
        LoadingDialog.cancelDialogForLoading();
        if (callback != null) {
            // Failures reach the callback with code -1, the exception message and an empty third
            // argument.
            callback.onFailure(-1, e.getMessage(), "");
        }
    }
}
