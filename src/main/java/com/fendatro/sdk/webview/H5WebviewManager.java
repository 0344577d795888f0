/*
 * Chooses how a WebView loads pages based on the Android version. From Lollipop on, a plain
 * WzWebViewClient is used and loadUrl goes straight to the WebView. On older versions, both link
 * navigation and direct loads are routed through WebViewCacheInterceptorInst.
 */
package com.fendatro.sdk.webview;

import android.annotation.TargetApi;
import android.os.Build;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fendatro.sdk.log.Log;
import com.fendatro.sdk.webview.callback.WebViewLoadProcess;

import ren.yale.android.cachewebviewlib.WebViewCacheInterceptorInst;

/**
 * webview 管理类
 */

public class H5WebviewManager {

	public static WebViewClient getWebViewClient(final WebView webView, final WebViewLoadProcess h5WebviewLoadCallback) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			return new WzWebViewClient(h5WebviewLoadCallback);
		} else {
			// Below Lollipop, both overrides hand the URL to the cache interceptor and return
			// true, so the WebView does not load the URL itself.
			return new WzWebViewClient(h5WebviewLoadCallback) {
				@Override
				@TargetApi(Build.VERSION_CODES.LOLLIPOP)
				public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
					// Loads into the webView passed to getWebViewClient, not into the view
					// argument of this call.
					WebViewCacheInterceptorInst.getInstance().loadUrl(webView, request.getUrl().toString());
					return true;
				}

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					WebViewCacheInterceptorInst.getInstance().loadUrl(webView, url);
					return true;
				}
			};
		}
	}

	public static void loadUrl(WebView webView, String gameUrl) {
		Log.i("the gameUrl is " + gameUrl);
		// From Lollipop on, the page is loaded directly and the cache interceptor is not used.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			webView.loadUrl(gameUrl);
		} else {
			WebViewCacheInterceptorInst.getInstance().loadUrl(webView, gameUrl);
		}
	}
}
