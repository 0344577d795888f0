/*
 * Hosts an H5 game page in the SDK WebView. Both constructors run initwebview, which sets storage,
 * zoom and cache options, registers a WebJs bridge named h5And, routes resource requests through
 * the WebViewCacheInterceptorInst singleton and drives a loading dialog from page progress.
 * Interceptor results are platform responses, so WebResourceResponseAdapter wraps them into the
 * SDK type. Bridge callbacks build a JSON object and run it back into the page as a javascript:
 * URL through load and loadwebUrl. The Context must be an Activity, because it is cast for WebJs
 * and for the dialog.
 */
package com.x5.x5webview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebSettings;

import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.fendatro.sdk.log.Log;
import com.fendatro.sdk.model.FcmData;
import com.fendatro.sdk.net.net.NetworkCheck;
import com.fendatro.sdk.webview.callback.WebViewLoadProcess;
import com.fendatro.sdk.webview.js.WebJs;
import com.fendatro.sdk.widget.LoadingDialog;

import java.io.InputStream;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import ren.yale.android.cachewebviewlib.WebViewCacheInterceptorInst;
import ren.yale.android.cachewebviewlib.utils.MimeTypeMapUtils;

public class H5X5CacheWebview extends WebView implements WebJs.IWebjsCallback {

    /**
     * Cast to Activity by the bridge and the progress dialog; cleared by onDestroy.
     */
    private Context mContext;
    /**
     * Optional listener told when a real page finishes loading; null means nobody is notified.
     */
    private WebViewLoadProcess mH5WebviewLoadCallback;

    /**
     * Values written into verification JSON replies: 1 for success, 0 for failure.
     */
    @Retention(RetentionPolicy.CLASS)
    public @interface RenderVERIFYMSG {
        int VERIFY_SUCCESS = 1;
        int VERIFY_FAIL = 0;
    }

    public H5X5CacheWebview(Context context) {
        super(context);
        Log.i("H5X5CacheWebview webview");
        this.mContext = context;
        initwebview();
    }

    public H5X5CacheWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
        Log.i("H5X5CacheWebview webview");
        this.mContext = context;
        initwebview();
    }

    /**
     * Builds a response whose MIME type is guessed from the URL, with UTF-8 encoding and headers
     * that allow cross-origin requests from any origin.
     */
    private WebResourceResponse getWebResourceResponse(String url, InputStream inputStream) {
        WebResourceResponse webResourceResponse = new WebResourceResponse(MimeTypeMapUtils.getMimeTypeFromUrl(url), "UTF-8", inputStream);
        Map<String, String> responseHeaders = new HashMap<>();
        responseHeaders.put("Access-Control-Allow-Headers", "X-Requested-With");
        responseHeaders.put("Access-Control-Allow-Methods", "PUT,POST,GET,DELETE,OPTIONS");
        responseHeaders.put("Access-Control-Allow-Origin", "*");
        webResourceResponse.setResponseHeaders(responseHeaders);
        return webResourceResponse;
    }


    /**
     * Runs inside the constructors after mContext is assigned, so every setting and client is in
     * place before any URL can be loaded.
     */
    private void initwebview() {
        //启用硬件加速
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        getSettings().setDomStorageEnabled(true);// 开启 DOM storage API 功能
        getSettings().setAllowFileAccess(true);
        getSettings().setSupportZoom(true);
        getSettings().setBuiltInZoomControls(true);
        getSettings().setLoadWithOverviewMode(true); //把html 的宽度整理到手机屏幕宽度

        getSettings().setAppCacheEnabled(true);// 开启 Application Caches 功能
        getSettings().setDatabaseEnabled(true);// 开启 database storage API 功能
        // The cache mode is chosen once, at construction: online uses normal HTTP caching, while
        // offline prefers cached copies and only falls back to the network.
        if (NetworkCheck.isNetworkAvailable(mContext)) {
            getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);// 设置缓存模式
        } else {
            getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        // 开启 JavaScript 支持
        getSettings().setJavaScriptEnabled(true);

        // Remote debugging is on only when the app's manifest marks it debuggable.
        setWebContentsDebuggingEnabled((mContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);//仅可调试包启用谷歌调试

        // 注册 JS 接口
        addJavascriptInterface(new WebJs((Activity) mContext, this), "h5And");
        setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                Log.i("load finish");
                Log.i("webView.getUrl() is " + view.getUrl());
                // Skips empty URLs and the about:blank page that loadBlank loads, so clearing the
                // view does not report a finished page.
                if (!TextUtils.isEmpty(view.getUrl()) && !view.getUrl().equals("about:blank") && mH5WebviewLoadCallback != null) {
                    mH5WebviewLoadCallback.onLoadFinish();
                }
                super.onPageFinished(view, url);
            }

            @Override
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // On Lollipop and newer the full request is adapted for the interceptor; a null
                // result stays null through the adapter, so the WebView fetches the resource
                // itself.
                WebResourceRequestAdapter webResourceRequestAdapter = WebResourceRequestAdapter.adapter(request);
                WebViewCacheInterceptorInst inst = WebViewCacheInterceptorInst.getInstance();
                android.webkit.WebResourceResponse response = inst.interceptRequest(webResourceRequestAdapter);
                return WebResourceResponseAdapter.adapter(response);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                WebViewCacheInterceptorInst inst = WebViewCacheInterceptorInst.getInstance();
                android.webkit.WebResourceResponse response = inst.interceptRequest(url);
                return WebResourceResponseAdapter.adapter(response);
            }
        });
        // 添加 WebChromeClient 类
        setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Dialog failures are logged and swallowed so a progress update never interrupts
                // loading.
                try {
                    Log.i("onProgressChanged = " + newProgress);
                    // The dialog is shown again on every update below 100 and closed once progress
                    // reaches 100.
                    if (newProgress < 100) {
                        LoadingDialog.showDialogForLoading((Activity) mContext, "加载游戏中...", true);
                    } else {
                        LoadingDialog.cancelDialogForLoading();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Calls a page function by name with the message as its argument, e.g. callback "onInfo" and
     * message {"model":"X"} give javascript:onInfo({"model":"X"}). The message is inserted
     * unquoted, so it must already be a valid JavaScript expression, which a JSON object is.
     */
    private void load(String callback, String callbackMsg) {
        String jsCall = "javascript:" + callback + "(" + callbackMsg + ")";
        Log.i("jscall = " + jsCall);
        loadwebUrl(jsCall);
    }

    public void loadBlank() {
        Log.i("gameUrl is loadBlank");
        loadUrl("about:blank");
    }

    /**
     * Below Lollipop the interceptor is also given the URL and this view's user agent string, in
     * addition to the normal load.
     */
    public void loadwebUrl(String url) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            loadUrl(url);
        } else {
            loadUrl(url);
            WebViewCacheInterceptorInst.getInstance().loadUrl(url, getSettings().getUserAgentString());
        }

    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    /**
     * Only drops the Context and listener references; the WebView itself is not destroyed here.
     */
    public void onDestroy() {
        mContext = null;
        mH5WebviewLoadCallback = null;
    }

    public void setCallback(WebViewLoadProcess mH5WebviewLoadCallback) {
        this.mH5WebviewLoadCallback = mH5WebviewLoadCallback;
    }


    @Override
    public void setBackgroundResource(int resid) {
        super.setBackgroundResource(resid);
    }

    public H5X5CacheWebview setBasicUrl(String basicUrl) {
        return this;
    }

    @Override
    public void onGetDeviceInfo(String systemVersion, String deviceBrand, String model, String callback) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("systemversion", systemVersion);
            jsonObject.put("devicebrand", deviceBrand);
            jsonObject.put("model", model);
            load(callback, jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPhoneVerify(String fcmKey, String callback, boolean isSucceed) {
        try {
            JSONObject jsonObject = new JSONObject();
            if (isSucceed) {
                jsonObject.put(fcmKey, RenderVERIFYMSG.VERIFY_SUCCESS);
            } else {
                jsonObject.put(fcmKey, RenderVERIFYMSG.VERIFY_FAIL);
            }
            load(callback, jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAuthenticationVerify(String callbackMsgKey, String callback, FcmData.FcmDataInfo fcmDataInfo) {
        try {
            JSONObject jsonObject = new JSONObject();
            if (fcmDataInfo != null) {
                jsonObject.put(callbackMsgKey, RenderVERIFYMSG.VERIFY_SUCCESS);
                jsonObject.put("age", fcmDataInfo.getAge());
            } else {
                jsonObject.put(callbackMsgKey, RenderVERIFYMSG.VERIFY_FAIL);
            }
            load(callback, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
