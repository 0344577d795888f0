/*
 * Holder for the four report endpoints, with no setters. The factory stores its arguments as
 * given, so a null argument replaces the empty-string default, while the implicit public
 * constructor leaves all four empty.
 */
package com.fendatro.reporter.util;

/**
 * 上报地址: 事件, 心跳, 客服消息, 应用信息
 */
public class UrlConfig {
    private String reportUrl = "";
    private String heartUrl = "";
    private String customMsgUrl = "";
    private String appInfoUrl = "";

    public static UrlConfig createUriConfig(String reportUrl, String heartUrl, String customMsgUrl, String appInfoUrl) {
        UrlConfig config = new UrlConfig();
        config.reportUrl = reportUrl;
        config.heartUrl = heartUrl;
        config.customMsgUrl = customMsgUrl;
        config.appInfoUrl = appInfoUrl;
        return config;
    }

    public String getReportUrl() {
        return reportUrl;
    }

    public String getHeartUrl() {
        return heartUrl;
    }

    public String getCustomMsgUrl() {
        return customMsgUrl;
    }

    public String getAppInfoUrl() {
        return appInfoUrl;
    }
}
