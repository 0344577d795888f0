/*
 * Passes every argument to HttpRequest unchanged and adds no behavior of its own.
 */
package com.fendatro.sdk.net.http;

import java.util.Map;

/**
 * get 请求，参数拼在 url 后面
 */
public class GetRequest extends HttpRequest {
    public GetRequest(String url, Object tag, Map<String, String> params, String mParameters, Map<String, String> headers) {
        super(url, tag, params, mParameters, headers);
    }
}
