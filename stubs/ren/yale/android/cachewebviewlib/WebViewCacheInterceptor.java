/*
 * Stand-in for CacheWebView (ren.yale.android.cachewebviewlib 2.x, not on Maven Central): fetches the static
 * resources of a page through OkHttp with a disk cache in <cacheDir>/CacheWebViewCache and answers the web view
 * from it; other requests are left to the web view.
 */
package ren.yale.android.cachewebviewlib;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebResourceResponse;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import ren.yale.android.cachewebviewlib.utils.MimeTypeMapUtils;

public class WebViewCacheInterceptor {
    private static final Set<String> STATIC = new HashSet<>(Arrays.asList("js", "css", "png", "jpg", "jpeg", "gif",
            "webp", "bmp", "ico", "svg", "ttf", "otf", "woff", "woff2", "eot", "mp3", "ogg", "wav", "mp4", "atlas", "fnt"));
    private final OkHttpClient mClient;
    private volatile String mReferer, mOrigin, mUserAgent;

    WebViewCacheInterceptor(Builder builder) {
        mClient = new OkHttpClient.Builder().cache(new Cache(builder.mCacheDir, builder.mCacheSize))
                .connectTimeout(20, TimeUnit.SECONDS).readTimeout(20, TimeUnit.SECONDS)
                .addNetworkInterceptor(chain -> {
                    Response r = chain.proceed(chain.request());
                    // static files sent without cache headers are kept for a week
                    if (r.header("Cache-Control") == null && r.header("Expires") == null)
                        r = r.newBuilder().header("Cache-Control", "max-age=604800").build();
                    return r;
                }).build();
    }

    void setPage(String url, String userAgent) {
        Uri uri = Uri.parse(url);
        if (uri.getScheme() == null || !uri.getScheme().startsWith("http")) return;
        mReferer = url;
        mOrigin = uri.getScheme() + "://" + uri.getAuthority();
        mUserAgent = userAgent;
    }

    WebResourceResponse interceptRequest(String method, String url, Map<String, String> headers) {
        if (url == null || !url.startsWith("http") || !"GET".equalsIgnoreCase(method)
                || !STATIC.contains(MimeTypeMapUtils.getFileExtensionFromUrl(url))) return null;
        Request.Builder rb = new Request.Builder().url(url);
        if (headers != null) for (Map.Entry<String, String> h : headers.entrySet()) rb.header(h.getKey(), h.getValue());
        if (!TextUtils.isEmpty(mReferer)) rb.header("Referer", mReferer).header("Origin", mOrigin);
        if (!TextUtils.isEmpty(mUserAgent)) rb.header("User-Agent", mUserAgent);
        Response r;
        try {
            r = mClient.newCall(rb.build()).execute();
        } catch (Exception e) {
            try { // offline: whatever the cache holds
                r = mClient.newCall(rb.cacheControl(CacheControl.FORCE_CACHE).build()).execute();
            } catch (Exception e2) {
                return null;
            }
        }
        if (!r.isSuccessful() || r.body() == null) {
            r.close();
            return null;
        }
        Map<String, String> out = new HashMap<>();
        for (String name : r.headers().names()) out.put(name, r.header(name));
        WebResourceResponse response = new WebResourceResponse(MimeTypeMapUtils.getMimeTypeFromUrl(url), "UTF-8", r.body().byteStream());
        response.setStatusCodeAndReasonPhrase(r.code(), TextUtils.isEmpty(r.message()) ? "OK" : r.message());
        response.setResponseHeaders(out);
        return response;
    }

    public static class Builder {
        File mCacheDir;
        long mCacheSize = 100 * 1024 * 1024;

        /**
         * The cache folder and the 100 MB size are fixed in this stub, whereas CacheWebView's
         * Builder lets setCachePath, setCacheSize and its timeout setters change them before init.
         */
        public Builder(Context context) {
            mCacheDir = new File(context.getCacheDir(), "CacheWebViewCache");
        }

        WebViewCacheInterceptor build() {
            return new WebViewCacheInterceptor(this);
        }
    }
}
