/*
 * Holds the SDK settings as plain mutable fields: app id and key, channel id, two further app ids
 * and an Android Context. Nothing is checked or defaulted, so each getter returns null until its
 * setter has run.
 */
package com.fendatro.sdk.model;

import android.content.Context;

/**
 * Sdk 配置参数
 */

public class AppInfo {

    private String appId;

    private String appKey;

    private String channelId;

    private String wxAppId;

    private String qqAppId;

    /**
     * A strong reference: whatever Context is passed in stays reachable for as long as this
     * AppInfo does.
     */
    private Context ctx;

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getChannelId() {
        return channelId;
    }

    public Context getCtx() {
        return ctx;
    }

    public String getQqAppId() {
        return qqAppId;
    }

    public String getWxAppId() {
        return wxAppId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setCtx(Context ctx) {
        this.ctx = ctx;
    }

    public void setQqAppId(String qqAppId) {
        this.qqAppId = qqAppId;
    }

    public void setWxAppId(String wxAppId) {
        this.wxAppId = wxAppId;
    }

    @Override
    public String toString() {
        // Prints every field in the order shown, ctx through its own toString, and a null string
        // field appears as the text null.
        return "AppInfo{" +
                "ctx=" + ctx +
                ", appId='" + appId + '\'' +
                ", appKey='" + appKey + '\'' +
                ", channelId='" + channelId + '\'' +
                ", wxAppId='" + wxAppId + '\'' +
                ", qqAppId='" + qqAppId + '\'' +
                '}';
    }
}
