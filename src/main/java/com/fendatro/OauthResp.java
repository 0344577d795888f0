/*
 * Holds one third-party authorization result and serializes it with JsonUtils.toJson. Every field
 * is set once by the constructor, and only loginType and openId have getters.
 */
package com.fendatro;

import com.fendatro.sdk.utils.JsonUtils;

/**
 * QQ / 微信授权结果，loginType 258 为 QQ，257 为微信
 */
public class OauthResp {
    private int ret;
    private String msg;
    private int loginType;
    private String openId;
    private String accessToken;

    public OauthResp(int ret, String msg, int loginType, String openId, String accessToken) {
        this.ret = ret;
        this.msg = msg;
        this.loginType = loginType;
        this.openId = openId;
        this.accessToken = accessToken;
    }

    public int getLoginType() {
        return loginType;
    }

    public String getOpenId() {
        return openId;
    }

    public String toJson() {
        return JsonUtils.toJson(this);
    }
}
