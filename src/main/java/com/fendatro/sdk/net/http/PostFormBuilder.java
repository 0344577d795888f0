/*
 * Builds a signed POST request. The first parameter call fills an identity map with common app,
 * device, hardware and user fields, and later calls add or replace entries. build turns the map
 * into a key=value& string or, with isEncrypt, a JSON string encrypted into special_info. URL
 * handling keeps one request_id per URL, reusing an existing one or appending a new MD5-based one,
 * and url(...) also appends a trace_id. build copies all state into a ParamsBus and hands it with
 * the file list to PostFormRequest using the POST method.
 */
package com.fendatro.sdk.net.http;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.fendatro.SDK;
import com.fendatro.sdk.BuildConfig;
import com.fendatro.sdk.Okhttp.HttpActionParams;
import com.fendatro.sdk.net.service.BaseService;
import com.fendatro.sdk.net.status.BaseInfo;
import com.fendatro.sdk.net.utilss.MD5;
import com.fendatro.sdk.utils.CommonUtils;
import com.fendatro.sdk.utils.GetSingInfoUtils;
import com.fendatro.sdk.utils.HardWareUtils;
import com.fendatro.reporter.util.MobileInfoUtil;
import com.fendatro.sdk.utils.SystemUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传文件post，可以带参数
 */

public class PostFormBuilder extends HttpRequestBuilder {

    private List<FileInput> files = new ArrayList<FileInput>();
    private String mParameters;//保存请求参数
    /**
     * Default dialog text, replaced by the three-argument isShowprogressDia and always copied into
     * the bus.
     */
    private String msg = "加载中...";
    private ParamsBus paramsBus;
    /**
     * Seconds timestamp from initParams; useCommMd5keyToSign reuses it so the new sign matches the
     * time field already sent.
     */
    long time = 0;

    public PostFormBuilder() {

    }

    /**
     * Unlike url(String), the constructors add a request_id but no trace_id; url must not be null
     * because separateRequestId calls contains on it.
     */
    public PostFormBuilder(String url) {
        separateRequestId(url);
        this.url = addRequestId(url);
    }

    public PostFormBuilder(String url, boolean isEncrypt) {
        separateRequestId(url);
        this.url = addRequestId(url);
        this.isEncrypt = isEncrypt;
    }

    /**
     * Same joining as the GET builder, e.g. {do=login, os=android} gives "do=login&os=android" in
     * iteration order.
     */
    private String appendParams(String url, Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        if (params != null && !params.isEmpty()) {
            for (String key : params.keySet()) {
                sb.append(key).append("=").append(params.get(key)).append("&");
            }
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    /**
     * Builds one flat JSON object of string values. A key whose put fails is printed and left out,
     * and equal keys held as separate identity-map entries collapse to the last one iterated.
     */
    private String appendParamsToJson(Map<String, String> params) {
        JSONObject json = new JSONObject();
        for (String key : params.keySet()) {
            try {
                json.put(key, params.get(key));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return json.toString();
    }

    /**
     * 请求参数都是String类型
     */
    public PostFormBuilder addParams(String key, String val) {
        if (this.params == null) {
            initParams();
        }
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(val)) {
            params.put(key, val);
        }
        return this;
    }

    /**
     * Creates the common fields first, then copies every entry. A key replaces a common field only
     * if it is the same String instance; params must not be null.
     */
    public HttpRequestBuilder addParmas(Map<String, String> params) {
        if (this.params == null) {
            initParams();
        }
        this.params.putAll(params);
        return this;
    }

    /**
     * Falls back to the SDK application when BaseInfo has no context yet.
     */
    private void initParams() {
        Context mContext = BaseInfo.gContext;
        if (mContext == null) {
            mContext = SDK.getInstance().application;
        }

        String appId = BaseInfo.gAppId;
        // Kept in the field so useCommMd5keyToSign signs with the same seconds; millisecond below
        // is a separate reading of the clock.
        time = System.currentTimeMillis() / 1000;
        String sign = MD5.getMD5String(BaseInfo.gAppKey
                + time);
        params = new IdentityHashMap<>();
        params.put("time", "" + time);
        params.put("sign", sign);
        params.put("os", "android");
        params.put("millisecond", String.valueOf(System.currentTimeMillis()));
        params.put("appid", appId);
        params.put("agent_id", CommonUtils.getAgentId(mContext));
        params.put("site_id", CommonUtils.getSiteId(mContext));
        params.put("version", "1.4.0");
        params.put("sdk_version", BuildConfig.VERSION_NAME);
        params.put("devicebrand", SystemUtil.getDeviceBrand());
        params.put("model", SystemUtil.getSystemModel());
        params.put("system_version", SystemUtil.getSystemVersion());
        params.put("mnos", "" + SystemUtil.getNetwordType(mContext));
        params.put("mtype", BaseInfo.gChannelId);
        params.put("uuid", CommonUtils.getDeviceParams(mContext));
        params.put("oaid", BaseInfo.gOAId);//oaid
        params.put("app_version", CommonUtils.getVersion(mContext));
        params.put("sdk_version_code", CommonUtils.getSdkVersionInt());
        params.put("game_version_code", CommonUtils.getVersionInt(mContext));
        params.put("phpsessid", BaseInfo.tempPhpsessid);
        params.put("signatureMD5", GetSingInfoUtils.signatureMD5(mContext));
        params.put("signatureSHA1", GetSingInfoUtils.signatureSHA1(mContext));
        params.put("signatureSHA256", GetSingInfoUtils.signatureSHA256(mContext));
        params.put("cpu", HardWareUtils.getCPU());
        params.put("memory", MobileInfoUtil.getRamTotalMemory());
        params.put("remain_memory", MobileInfoUtil.getRamAvailableMemory(mContext));
        params.put("cpu_name", MobileInfoUtil.getCpuHardWare());
        params.put("cpu_max_frequency", MobileInfoUtil.getCpuMaxFrep());
        params.put("cpu_count", ""+MobileInfoUtil.getCpuCores());
        params.put("disk_size", MobileInfoUtil.getRomTotalMemory());
        params.put("remain_disk_size", MobileInfoUtil.getRomAvailableMemory());
        params.put("resolution", MobileInfoUtil.getScreenResolution(mContext));
        params.put("p_name", SDK.getInstance().application.getPackageName());
        params.put("s_info", BaseInfo.gDes);
        // User fields are added only if a user exists when params are first created; a later login
        // does not add them to this builder.
        if (SDK.getInstance().getUser() != null) {
            params.put("user_id", "" + SDK.getInstance().getUser().getUserID());
            params.put("user_name", SDK.getInstance().getUser().getUsername());
        }
    }

    @Override
    public HttpRequestBuilder addDo(String doParam) {
        if (this.params == null) {
            initParams();
        }
        if(!TextUtils.isEmpty(doParam)){
            params.put("do", doParam);
        }
        return this;
    }

    public HttpRequestBuilder overWrite(String key, String value) {
        if (this.params == null) {
            initParams();
        }
        // remove matches by reference in the identity map, so this replaces literal keys such as
        // "sign", while an equal key built at runtime stays as a separate entry.
        params.remove(key);
        params.put(key, value);
        return this;
    }

    /**
     * 使用公共秘钥重新生成sign
     */
    public PostFormBuilder useCommMd5keyToSign() {
        if (this.params == null) {
            initParams();
        }
        // Same formula as initParams, MD5 of key plus seconds, but with a fixed key string; the
        // put replaces the existing sign because both use the interned literal.
        String sign = MD5.getMD5String("COMMON_MD5_KEY_PLACEHOLDER"
                + time);
        params.put("sign", sign);
        return this;
    }

    @Override
    public PostFormBuilder addHeader(String key, String val) {
        if (this.headers == null) {
            headers = new IdentityHashMap<>();
        }
        headers.put(key, val);
        return this;
    }

    @Override
    public PostFormBuilder addMapParams(Map<String, String> params) {
        if (this.params == null) {
            initParams();
        }
        this.params.putAll(params);
        return this;
    }

    @Override
    public RequestCall build() {

        // With no parameter call params is null and mParameters keeps its previous value, null on
        // a fresh builder.
        if (params != null) {
            if (isEncrypt) {
                mParameters = appendParamsToJson(params);
            } else {
                mParameters = appendParams(url, params);
            }
        }

        // The bus is filled before encryption because ASEUtil.ASEencrypt receives it; HttpRequest
        // later copies its encryptBus, which this builder never sets itself.
        paramsBus = new ParamsBus();
        paramsBus.setUrl(url);
        paramsBus.setmActivity(mActivity);
        paramsBus.setTag(tag);
        paramsBus.setRequestId(requestId);
        paramsBus.setParams(params);
        paramsBus.setHeaders(headers);
        paramsBus.setConnectType(connectType);
        paramsBus.setIsCrashCallback(isCrashCallback);
        paramsBus.setShowprogressDia(isShowprogressDia);
        paramsBus.setDiaMsg(msg);

        if (isEncrypt) {
            // Encrypted requests carry a single field, special_info, holding the encrypted JSON of
            // all parameters.
            mParameters = "special_info=" + ASEUtil.ASEencrypt(mParameters, paramsBus);
        }
        paramsBus.setmParameters(mParameters);

        return new PostFormRequest(paramsBus, files).setMethod(HttpActionParams.PostMethod).build();
    }

    public HttpRequestBuilder isShowprogressDia(Activity c, boolean isShowDia) {
        this.isShowprogressDia = isShowDia;
        mActivity = c;
        return this;
    }

    public HttpRequestBuilder isShowprogressDia(Activity c, boolean isShowDia, String msg) {
        this.isShowprogressDia = isShowDia;
        mActivity = c;
        this.msg = msg;
        return this;
    }

    public PostFormBuilder isCrashCallback(Activity c, boolean isCrashCallback) {
        mActivity = c;
        this.isCrashCallback = isCrashCallback;
        return this;
    }

    public PostFormBuilder connectType(String type) {
        this.connectType = type;
        return this;
    }

    /**
     * 从url中取出已有的request_id
     *
     * @param url
     */
    private void separateRequestId(String url) {
        if (url.contains("request_id")) { //已经包含request_id
            this.requestId = url.split("request_id=")[1].split("&")[0];
        }
    }

    public static class FileInput {
        public String key;
        public String filename;
        public File file;

        public FileInput(String name, String filename, File file) {
            this.key = name;
            this.filename = filename;
            this.file = file;
        }
    }

    @Override
    public PostFormBuilder url(String url) {
        // The existing id is read before addRequestId, which only generates a new one when the URL
        // has none.
        separateRequestId(url); //首先校验
        url = addRequestId(url);
        this.url = addTraceId(url);
        return this;
    }

    public String addRequestId(String url) {
        if (!TextUtils.isEmpty(url)) {
            long currentTime = System.currentTimeMillis();
            //添加请求标记
            StringBuilder sb = new StringBuilder(url);
            // Candidate id: MD5 of app key, current milliseconds and a random number from 0 to
            // 65534.
            String newRequestId = MD5.getMD5String(BaseInfo.gAppKey
                    + currentTime + new Random().nextInt(65535));
            if (!url.contains("request_id")) {
                if (url.contains("?")) {
                    sb.append("&request_id=").append(newRequestId);
                } else {
                    sb.append("?request_id=").append(newRequestId);
                }
                requestId = newRequestId;
            }
            return sb.toString();
        } else {
            return url;
        }
    }

    public String addTraceId(String url) {
        if (!TextUtils.isEmpty(url)) {
            StringBuilder sb = new StringBuilder(url);
            // An existing trace_id is kept; otherwise BaseService.getTrace_id() is appended with
            // the same ?/& choice.
            if (!url.contains("trace_id")) {
                if (url.contains("?")) {
                    sb.append("&trace_id=" + BaseService.getTrace_id());
                } else {
                    sb.append("?trace_id=" + BaseService.getTrace_id());
                }
            }
            return sb.toString();
        } else {
            return url;
        }
    }

    @Override
    public PostFormBuilder tag(Object tag) {
        this.tag = tag;
        return this;
    }

    @Override
    public PostFormBuilder params(Map<String, String> params) {
        // Replaces the whole map. If called before any other parameter call, the common fields are
        // never added, since they are only created while params is null.
        this.params = params;
        return this;
    }

    @Override
    public PostFormBuilder headers(Map<String, String> headers) {
        this.headers = headers;
        return this;
    }


}
