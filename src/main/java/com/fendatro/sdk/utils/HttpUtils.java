/*
 * A lazily created singleton that hands out a new PostFormBuilder preset with one of the
 * BaseService URLs, and callers then add params and build it. Each call makes a fresh builder and
 * reads the URL at call time, so a changed address is used by the next request.
 */
package com.fendatro.sdk.utils;

import com.fendatro.sdk.net.http.PostFormBuilder;
import com.fendatro.sdk.net.service.BaseService;

/**
 * 各接口的 post 请求入口
 */
public class HttpUtils {
    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance.
     */
    private static volatile HttpUtils instance;

    public static HttpUtils getInstance() {
        if (instance == null) {
            synchronized (HttpUtils.class) {
                if (instance == null) {
                    instance = new HttpUtils();
                }
            }
        }
        return instance;
    }

    public PostFormBuilder postBASE_URL() {
        return new PostFormBuilder().url(BaseService.getURL_BASE());
    }

    public PostFormBuilder postLOGIN_URL() {
        return new PostFormBuilder().url(BaseService.getURL_LOGIN());
    }

    public PostFormBuilder postPay_URL() {
        return new PostFormBuilder().url(BaseService.getURL_PAY());
    }

    public PostFormBuilder postPayChange_URL() {
        return new PostFormBuilder().url(BaseService.getURL_PAY_CHANGE());
    }

    public PostFormBuilder postTHIRD_LOGIN_URL() {
        return new PostFormBuilder().url(BaseService.getURL_THIRD_LOGIN());
    }

    public PostFormBuilder postREPORT_URL() {
        return new PostFormBuilder().url(BaseService.getURL_REPORT());
    }

    public PostFormBuilder postEMULATOR_URL() {
        return new PostFormBuilder().url(BaseService.getURL_EMULATOR());
    }

    public PostFormBuilder postJH_URL() {
        return new PostFormBuilder().url(BaseService.getURL_JH());
    }

    public PostFormBuilder postERRORLOG_URL() {
        return new PostFormBuilder().url(BaseService.getURL_ERRORLOG());
    }
}
