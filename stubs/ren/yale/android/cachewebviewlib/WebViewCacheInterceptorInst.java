/*
 * Stand-in for CacheWebView (ren.yale.android.cachewebviewlib 2.x, not on Maven Central): the one shared
 * interceptor the web views hand their resource requests to. Only the members the project calls.
 */
package ren.yale.android.cachewebviewlib;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

public class WebViewCacheInterceptorInst {
    private static final WebViewCacheInterceptorInst INSTANCE = new WebViewCacheInterceptorInst();
    private WebViewCacheInterceptor mInterceptor;

    public static WebViewCacheInterceptorInst getInstance() {
        return INSTANCE;
    }

    public void init(WebViewCacheInterceptor.Builder builder) {
        if (builder != null) mInterceptor = builder.build();
    }

    /** null (not initialised, or not a cached resource) lets the web view load it itself */
    public WebResourceResponse interceptRequest(WebResourceRequest request) {
        if (mInterceptor == null || request == null) return null;
        return mInterceptor.interceptRequest(request.getMethod(), request.getUrl().toString(), request.getRequestHeaders());
    }

    public WebResourceResponse interceptRequest(String url) {
        return mInterceptor == null ? null : mInterceptor.interceptRequest("GET", url, null);
    }

    public void loadUrl(WebView webView, String url) {
        loadUrl(url, webView.getSettings().getUserAgentString());
        webView.loadUrl(url);
    }

    /** Records the page the following resource requests come from (referer, origin, user agent). */
    public void loadUrl(String url, String userAgent) {
        if (mInterceptor != null) mInterceptor.setPage(url, userAgent);
    }
}
