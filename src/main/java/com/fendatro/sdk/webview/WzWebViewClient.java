/*
 * WebViewClient that sends each resource request of its WebView through the shared
 * WebViewCacheInterceptorInst, both from the request-object callback and from the URL-only
 * callback, and reports the end of each page load to a WebViewLoadProcess.
 */
package com.fendatro.sdk.webview;

import android.annotation.TargetApi;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fendatro.sdk.log.Log;
import com.fendatro.sdk.webview.callback.WebViewLoadProcess;

import ren.yale.android.cachewebviewlib.WebViewCacheInterceptorInst;

/**
 * 带缓存拦截的 WebViewClient，页面加载完成时回调 onLoadFinish
 */
public class WzWebViewClient extends WebViewClient {
    private WebViewLoadProcess mH5WebviewLoadCallback;

    public WzWebViewClient(WebViewLoadProcess h5WebviewLoadCallback) {
        this.mH5WebviewLoadCallback = h5WebviewLoadCallback;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        Log.i("load finish");
        // A finish with an empty URL or about:blank is not reported, so blanking the view does not
        // count as a loaded page. A null callback is allowed.
        if (!TextUtils.isEmpty(view.getUrl()) && !view.getUrl().equals("about:blank") && mH5WebviewLoadCallback != null) {
            mH5WebviewLoadCallback.onLoadFinish();
        }
        super.onPageFinished(view, url);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // When the interceptor returns null, the WebView loads the resource itself.
        return WebViewCacheInterceptorInst.getInstance().interceptRequest(request);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        // The URL-only callback, used where the request object is not passed; it goes to the same
        // interceptor.
        return WebViewCacheInterceptorInst.getInstance().interceptRequest(url);
    }
}
