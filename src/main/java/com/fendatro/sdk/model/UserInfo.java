/*
 * Single-field wrapper; it does not extend BaseData, so it carries no ret, msg or sessionid.
 */
package com.fendatro.sdk.model;

/**
 * 加密返回的外层：user_info 为加密后的内容
 */
public class UserInfo {
    private String user_info;

    public String getUser_info() {
        return user_info;
    }

    public void setUser_info(String user_info) {
        this.user_info = user_info;
    }
}
