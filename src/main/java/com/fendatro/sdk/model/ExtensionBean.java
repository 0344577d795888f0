/*
 * Pairs a channel id with a message text. Both are set in the constructor and can be replaced
 * later through the setters, with no checks, so either may be null.
 */
package com.fendatro.sdk.model;

public class ExtensionBean {
    private String channelId;

    private String msg;

    public ExtensionBean(String channelId, String msg) {
        this.channelId = channelId;
        this.msg = msg;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getMsg() {
        return msg;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
