package com.fendatro.sdk.model;

/**
 * Holds one bridge message: a method name, a support flag, a callback name and a token, all stored
 * with no logic.
 */
public class JsBridge {

    private String type; // 方法名
    /**
     * When unset, ret is 0, which by its own comment means not supported.
     */
    private int ret; // 4支持，0不支持
    private String callbak; // 回调
    private String token; // 登陆成功 tocken

    public String getCallbak() {
        return callbak;
    }

    public int getRet() {
        return ret;
    }

    public String getToken() {
        return token;
    }

    public String getType() {
        return type;
    }

    public void setCallbak(String callbak) {
        this.callbak = callbak;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setType(String type) {
        this.type = type;
    }
}
