/*
 * Holds the server domains and builds API addresses from them. Each of five domain lists has a
 * matching first-entry string, and the setters keep both in step. Getters fall back to defaults()
 * while a value is still null, which is the case if no context existed when the class loaded.
 * Address getters join the face, adnotify or bdlogs first entry with a fixed path, and request and
 * trace ids are added through PostFormBuilder.
 */
package com.fendatro.sdk.net.service;

import android.content.Context;

import com.fendatro.SDK;
import com.fendatro.sdk.net.http.PostFormBuilder;
import com.fendatro.sdk.net.status.BaseInfo;
import com.fendatro.sdk.net.utilss.MD5;
import com.fendatro.sdk.utils.CommonUtils;

import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * 服务器域名与接口地址。默认域名列表都取 manifest 的 FENDATRO_SERVER_URL，
 * 初始化配置下发 whole_domain_list 后由 setDOMAIN_*S 替换。
 */
public class BaseService {
    /**
     * First entry of each domain list, kept in step by the matching setter.
     */
    public static String COMMON_DOMAIN_FACE, COMMON_DOMAIN_ADNOTIFY, COMMON_DOMAIN_POSTER, COMMON_DOMAIN_IMAGE, COMMON_DOMAIN_BDLOGS;
    /** 二维码图片地址前缀，后接编码后的内容 */
    public static String URL_SM_PAY;
    private static List<String> DOMAIN_FACES, DOMAIN_ADNOTIFYS, DOMAIN_POSTERS, DOMAIN_IMAGES, DOMAIN_BDLOGSS;
    private static String trace_id;

    static {
        // Runs once when the class loads; with no context yet everything stays null until a getter
        // calls defaults again.
        defaults();
    }

    private static void defaults() {
        // Prefers the global context and falls back to the SDK's application.
        Context c = BaseInfo.gContext != null ? BaseInfo.gContext : SDK.getInstance().application;
        if (c == null) {
            return;
        }
        // One single-element list backs all five domain groups, so every address starts on the
        // same server.
        List<String> l = Collections.singletonList(CommonUtils.getStringFromMateData(c, "FENDATRO_SERVER_URL"));
        setDOMAIN_FACES(l);
        setDOMAIN_ADNOTIFYS(l);
        setDOMAIN_POSTERS(l);
        setDOMAIN_IMAGES(l);
        setDOMAIN_BDLOGSS(l);
    }

    public static List<String> getDOMAIN_FACES() {
        if (DOMAIN_FACES == null) defaults();
        return DOMAIN_FACES;
    }

    public static List<String> getDOMAIN_ADNOTIFYS() {
        if (DOMAIN_ADNOTIFYS == null) defaults();
        return DOMAIN_ADNOTIFYS;
    }

    public static List<String> getDOMAIN_POSTERS() {
        if (DOMAIN_POSTERS == null) defaults();
        return DOMAIN_POSTERS;
    }

    public static List<String> getDOMAIN_IMAGES() {
        if (DOMAIN_IMAGES == null) defaults();
        return DOMAIN_IMAGES;
    }

    public static List<String> getDOMAIN_BDLOGSS() {
        if (DOMAIN_BDLOGSS == null) defaults();
        return DOMAIN_BDLOGSS;
    }

    public static void setDOMAIN_FACES(List<String> l) {
        DOMAIN_FACES = l;
        // The list must be non-empty: get(0) throws on an empty list after the list field is
        // already stored.
        COMMON_DOMAIN_FACE = l.get(0);
    }

    public static void setDOMAIN_ADNOTIFYS(List<String> l) {
        DOMAIN_ADNOTIFYS = l;
        COMMON_DOMAIN_ADNOTIFY = l.get(0);
    }

    public static void setDOMAIN_POSTERS(List<String> l) {
        DOMAIN_POSTERS = l;
        COMMON_DOMAIN_POSTER = l.get(0);
    }

    public static void setDOMAIN_IMAGES(List<String> l) {
        DOMAIN_IMAGES = l;
        COMMON_DOMAIN_IMAGE = l.get(0);
        // The QR prefix follows the image domain and is rebuilt whenever image domains change;
        // domain D gives D + "/api/qrcode.php?data=".
        URL_SM_PAY = COMMON_DOMAIN_IMAGE + "/api/qrcode.php?data=";
    }

    public static void setDOMAIN_BDLOGSS(List<String> l) {
        DOMAIN_BDLOGSS = l;
        COMMON_DOMAIN_BDLOGS = l.get(0);
    }

    private static String face() {
        if (COMMON_DOMAIN_FACE == null) defaults();
        return COMMON_DOMAIN_FACE;
    }

    private static String adnotify() {
        if (COMMON_DOMAIN_ADNOTIFY == null) defaults();
        return COMMON_DOMAIN_ADNOTIFY;
    }

    public static String getURL_BASE() {
        // Face-domain addresses: with domain D this gives D/api/index.php.
        return face() + "/api/index.php";
    }

    public static String getURL_LOGIN() {
        return face() + "/api/login.php";
    }

    public static String getURL_PAY() {
        return face() + "/api/pay.php";
    }

    public static String getURL_PAY_CHANGE() {
        return face() + "/api/pay_change.php";
    }

    public static String getURL_THIRD_LOGIN() {
        return face() + "/api/third_login.php";
    }

    public static String getURL_REPORT() {
        // Report, emulator and jh addresses use the adnotify domain instead.
        return adnotify() + "/api/report.php";
    }

    public static String getURL_EMULATOR() {
        return adnotify() + "/api/emulator.php";
    }

    public static String getURL_JH() {
        return adnotify() + "/api/jh.php";
    }

    public static String getURL_ERRORLOG() {
        if (COMMON_DOMAIN_BDLOGS == null) defaults();
        // Error logs go to the bdlogs domain: D/sdk/error_log.
        return COMMON_DOMAIN_BDLOGS + "/sdk/error_log";
    }

    /** 本次运行的跟踪 id，所有请求相同 */
    public static String getTrace_id() {
        if (trace_id == null) {
            // Hash of the app key, current milliseconds and a random number below 65535, computed
            // on the first call and reused for the rest of the process.
            trace_id = MD5.getMD5String(BaseInfo.gAppKey + System.currentTimeMillis() + new Random().nextInt(65535));
        }
        return trace_id;
    }

    public static String addRequestId(String url) {
        // Each call creates a new PostFormBuilder only to use its url helper.
        return new PostFormBuilder().addRequestId(url);
    }

    public static String addTraceId(String url) {
        return new PostFormBuilder().addTraceId(url);
    }
}
