/*
 * Sets up the WebView resource cache interceptor singleton using a builder with default settings
 * for the given context.
 */
package com.fendatro.cache;

import android.content.Context;

import ren.yale.android.cachewebviewlib.WebViewCacheInterceptor;
import ren.yale.android.cachewebviewlib.WebViewCacheInterceptorInst;

/**
 * 网页资源缓存初始化
 */
public class WebviewCacheUtils {

    public static void init(Context context) {
        WebViewCacheInterceptorInst.getInstance().init(new WebViewCacheInterceptor.Builder(context));
    }
}
