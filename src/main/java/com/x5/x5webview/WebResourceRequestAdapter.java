/*
 * Wraps an X5 WebResourceRequest in the platform WebResourceRequest interface, so the X5 request
 * can be handed to code written for the platform type. Each method returns the wrapped request's
 * value unchanged.
 */
package com.x5.x5webview;

import android.net.Uri;
import android.webkit.WebResourceRequest;

import java.util.Map;

/**
 * 把 X5 的 WebResourceRequest 转成系统的，交给缓存拦截
 */
public class WebResourceRequestAdapter implements WebResourceRequest {
    private com.tencent.smtt.export.external.interfaces.WebResourceRequest mWebResourceRequest;

    /**
     * Private, so instances only come from adapter().
     */
    private WebResourceRequestAdapter(com.tencent.smtt.export.external.interfaces.WebResourceRequest webResourceRequest) {
        this.mWebResourceRequest = webResourceRequest;
    }

    public static WebResourceRequestAdapter adapter(com.tencent.smtt.export.external.interfaces.WebResourceRequest webResourceRequest) {
        // A null request gives a null adapter instead of a wrapper around null, so callers must
        // check the result.
        if (webResourceRequest == null) {
            return null;
        }
        return new WebResourceRequestAdapter(webResourceRequest);
    }

    @Override
    public Uri getUrl() {
        return mWebResourceRequest.getUrl();
    }

    @Override
    public boolean isForMainFrame() {
        return mWebResourceRequest.isForMainFrame();
    }

    @Override
    public boolean isRedirect() {
        return mWebResourceRequest.isRedirect();
    }

    @Override
    public boolean hasGesture() {
        return mWebResourceRequest.hasGesture();
    }

    @Override
    public String getMethod() {
        return mWebResourceRequest.getMethod();
    }

    @Override
    public Map<String, String> getRequestHeaders() {
        return mWebResourceRequest.getRequestHeaders();
    }
}
