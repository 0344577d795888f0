/*
 * Wraps a platform android.webkit.WebResourceResponse so it can be returned where the SDK WebView
 * expects its own WebResourceResponse type, with every getter delegating to the wrapped object.
 * The static adapter factory turns null into null. When a boolean metadata flag read through
 * CommonUtils is true, on Lollipop and newer, it first gives header-less responses a set of
 * permissive cross-origin headers.
 */
package com.x5.x5webview;

import android.annotation.TargetApi;
import android.os.Build;

import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.fendatro.sdk.net.status.BaseInfo;
import com.fendatro.sdk.utils.CommonUtils;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class WebResourceResponseAdapter extends WebResourceResponse {
    /**
     * Never null, because adapter returns before construction when given null.
     */
    private android.webkit.WebResourceResponse mWebResourceResponse;

    private WebResourceResponseAdapter(android.webkit.WebResourceResponse webResourceResponse) {
        this.mWebResourceResponse = webResourceResponse;
    }

    /**
     * Header changes are made on the passed response itself, and the wrapper then reads them back
     * through getResponseHeaders.
     */
    public static WebResourceResponseAdapter adapter(android.webkit.WebResourceResponse webResourceResponse) {
        if (webResourceResponse == null) {
            return null;
        }
        if (CommonUtils.getBooleanFromMateData(BaseInfo.gContext, "FENDATRO_IS_ASSETS")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Map<String, String> responseHeaders = webResourceResponse.getResponseHeaders();
                // Responses that already carry any headers are left untouched, even if those
                // headers include no cross-origin entries.
                if (responseHeaders == null) {
                    responseHeaders = new HashMap<>();
                    responseHeaders.put("Access-Control-Allow-Headers", "X-Requested-With");
                    responseHeaders.put("Access-Control-Allow-Methods", "PUT,POST,GET,DELETE,OPTIONS");
                    responseHeaders.put("Access-Control-Allow-Origin", "*");
                    webResourceResponse.setResponseHeaders(responseHeaders);
                }
            }
        }
        return new WebResourceResponseAdapter(webResourceResponse);
    }


    @Override
    public InputStream getData() {
        return mWebResourceResponse.getData();
    }

    @Override
    public String getEncoding() {
        return mWebResourceResponse.getEncoding();
    }

    @Override
    public String getMimeType() {
        return mWebResourceResponse.getMimeType();
    }

    /**
     * The reason phrase, headers and status code come from API 21 methods of the wrapped platform
     * response.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public String getReasonPhrase() {
        return mWebResourceResponse.getReasonPhrase();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public Map<String, String> getResponseHeaders() {
        return mWebResourceResponse.getResponseHeaders();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public int getStatusCode() {
        return mWebResourceResponse.getStatusCode();
    }
}
