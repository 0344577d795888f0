/*
 * Holds two OkHttp clients keyed by HttpActionParams constants, one with 10-second and one with
 * 1.5-second timeouts, and sends form-encoded requests with one shared header set.
 * postAsynBackString enqueues a POST or GET and reports to an OkHttp Callback; postSynBackString
 * blocks until a POST returns its body text. The instance is a double-checked-locking singleton,
 * headers are built once on first use, and every request writes the static
 * HttpActionParams.method.
 */
package com.fendatro.sdk.Okhttp;

import android.os.Build;
import android.webkit.WebSettings;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.ConnectionPool;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import com.fendatro.sdk.net.status.BaseInfo;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class OkHttpManger {

    private String url="";
    private RequestBody requestBody;
    /**
     * Timeouts are in milliseconds: 10 * 1000 = 10000 ms, or 10 seconds.
     */
    private int readTimeout = (10 * 1000);//读取超时
    private int connectTimeout = (10 * 1000);//链接超时
    private int writeTimeout = (10 * 1000);//写数据最大超时时间
    /**
     * The short client uses 1500 ms timeouts.
     */
    private int shortReadTimeout = (1500);//读取超时 1.5s
    private int shortConnectTimeout = (1500);//链接超时 1.5s
    private int shortWriteTimeout = (1500);//写数据最大超时时间 1.5s
    /**
     * Created on the first call to getHeaders and then reused for every request.
     */
    private Headers.Builder headers;

    /**
     * Filled only in the constructor. A clientKey other than the two constants gets null from the
     * map, and newCall then throws.
     */
    private Map<String, OkHttpClient> okHttpClientMap = new HashMap<>();

    public OkHttpManger() {
        //动态http client
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(readTimeout, TimeUnit.MILLISECONDS)
                .writeTimeout(writeTimeout, TimeUnit.MILLISECONDS)
                .connectionPool(new ConnectionPool(10,10, TimeUnit.SECONDS));
        builder.followRedirects(true);
        OkHttpClient standardOkHttpClient = builder.build();
        okHttpClientMap.put(HttpActionParams.standardClient, standardOkHttpClient);

        OkHttpClient.Builder shortBuilder = new OkHttpClient.Builder()
                .connectTimeout(shortConnectTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(shortReadTimeout, TimeUnit.MILLISECONDS)
                .writeTimeout(shortWriteTimeout, TimeUnit.MILLISECONDS)
                .connectionPool(new ConnectionPool(10, 10, TimeUnit.SECONDS));
        shortBuilder.followRedirects(true);
        OkHttpClient shortOkHttpClient = shortBuilder.build();
        okHttpClientMap.put(HttpActionParams.shortConnectClient, shortOkHttpClient);
    }

    /**
     * volatile makes other threads see a fully constructed instance after the unlocked null check
     * in getInstance.
     */
    private static volatile OkHttpManger instance;

    public static OkHttpManger getInstance() {
        if (instance == null) {
            synchronized (OkHttpManger.class) {
                if (instance == null) {
                    instance = new OkHttpManger();
                }
            }
        }
        return instance;
    }


    //设置头
    public synchronized Headers.Builder getHeaders() {
        // Synchronized so that only one builder is ever created. Callers get the same builder and
        // call build() on it, so any change to the returned builder affects later requests.
        if (headers != null) {
            return headers;
        }
        headers = new Headers.Builder()
                .add("Accept-Charset", HttpActionParams.encode)
                .add("Accept-Encoding", HttpActionParams.encode)
                .add("Accept", HttpActionParams.encode)
                .add("Content-Type", HttpActionParams.encode)
                .add("Cache-Control", "no-cache")
                .add("Pragma", "no-cache");
        // getDefaultUserAgent needs API 17 and uses BaseInfo.gContext, so that context must be set
        // before the first request. Older versions use a fixed string, and both append "; JXTW".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            headers.add("User-Agent", WebSettings.getDefaultUserAgent(BaseInfo.gContext) + "; JXTW");
        } else {
            headers.add("User-Agent", "Mozilla/5.0 (Linux; U; Android 2.1-update1; de-de; HTC Desire 1.19.161.5 Build/ERE27) AppleWebKit/530.17 (KHTML, like Gecko) Version/4.0 Mobile Safari/530.17; JXTW");
        }

        return headers;
    }


    /**
     * 异步返回字符串请求
     *
     * @param url         请求路径
     * @param requestType 请求类型
     * @param clientKey   使用的client
     * @param content     内容
     * @param callback    返回
     */

    public void postAsynBackString(String url, int requestType, String clientKey, String content, Callback callback) {
        Request.Builder build = new Request.Builder().url(url);
        build.headers(getHeaders().build());

        if (HttpActionParams.PostMethod == requestType) {
            HttpActionParams.method = "POST";
            RequestBody body = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), content);
            if (body != null) {
                build.method("POST", body);
            }
        } else {
            HttpActionParams.method = "GET";
            String urlWithParams = String.format("%s?%s", url, content);
            build.url(urlWithParams);
        }

        Request request = build.build();
        // The call runs on OkHttp's own threads, so the callback is not on the main thread.
        okHttpClientMap.get(clientKey).newCall(request).enqueue(callback);
    }

    /**
     * Blocks the calling thread until the response arrives, so on Android it must not run on the
     * main thread. Any status code returns its body text; an IOException returns null.
     */
    public String postSynBackString(String url, String clientKey, String content) {

        Request.Builder build = new Request.Builder().url(url);
        build.headers(getHeaders().build());
        HttpActionParams.method = "POST";
        Request request = build
                .url(url)
                .post(RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), content))
                .build();
        if (requestBody != null) {
            build.method(HttpActionParams.method, requestBody);
        }
        Call call = okHttpClientMap.get(clientKey).newCall(request);
        String str = "";
        try {
            // execute() blocks, and string() reads the whole body.
            str = call.execute().body().string();
        } catch (IOException e) {
            str = null;
        }
        return str;
    }


}
